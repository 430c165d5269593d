/*
 * A vertical day cell that shows a day-of-month number above a sign-in status label, styled by
 * comparing its date with the calendar's today. bind stores the date and the signed flag and
 * renders at once, so setSignCalendar must come first. render picks text, colours and background
 * for five cases: a future day, today signed, an earlier day signed, today unsigned and an earlier
 * day unsigned.
 */
package cn.talvinex.signcalendar.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

public class DayCell extends LinearLayout {

    /**
     * Defaults to the current time, so getDate returns a date even before bind is called.
     */
    private Date date = new Date();
    private boolean signed;
    private Context context;
    private TextView dayView;
    private TextView signLabel;

    /**
     * Supplies today's date for comparisons; it must be set before bind, because render
     * dereferences it.
     */
    private SignCalendar calendar;

    public DayCell(Context context) {
        this(context, null);
    }

    public DayCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


        setOrientation(LinearLayout.VERTICAL);
    }

    public void setSignCalendar(SignCalendar calendar) {
        this.calendar = calendar;
    }

    public Date getDate() {
        return date;
    }

    public boolean isSigned() {
        return signed;
    }

    public void bind(Date date, boolean signed) {
        this.date = date;
        this.signed = signed;
        render();
    }

    /**
     * Creates new TextViews on each call. getDimension already converts to pixels, so the sizes
     * are set in PX units to avoid scaling them twice.
     */
    private void render() {
        int day = date.getDate();
        TextView dateView = new TextView(context);
        TextView signText = new TextView(context);
        dateView.setGravity(Gravity.CENTER);
        signText.setGravity(Gravity.CENTER);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.cal_day_text_size));
        signText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.cal_sign_text_size));
        // Falls back to the device clock when the calendar has no today set.
        Date today;
        if (calendar.getToday() != null) {
            today = calendar.getToday();
        } else {
            today = new Date();
        }
        // A result of 1 means the date is after today, 0 the same day and -1 earlier; time of day
        // is ignored.
        int when = DateUtils.compareDays(date, today);
        // Future cells get no background resource; only their text and colours mark them.
        if (when == 1) {
            //当天之后的时间不可签到
            dateView.setText(day + "");
            dateView.setTextColor(context.getResources().getColor(R.color.cal_unreach_day));
            signText.setText(R.string.cal_unreach);
            signText.setTextColor(context.getResources().getColor(R.color.cal_unreach_text));
        } else {
            //当天或当天以前的时间
            if (signed) {
                // Here when can only be 0 or -1, so each branch covers one of those values.
                if (when == 0) {
                    //今日且已签到
                    setBackgroundResource(R.drawable.cal_today_bg);
                    dateView.setText(day + "");
                    dateView.setTextColor(context.getResources().getColor(R.color.cal_today_day));
                    signText.setText(R.string.cal_signed);
                    signText.setTextColor(context.getResources().getColor(R.color.cal_today_text));
                } else if (when == -1) {
                    //已签到
                    setBackgroundResource(R.drawable.cal_signed_bg);
                    dateView.setText(day + "");
                    dateView.setTextColor(context.getResources().getColor(R.color.cal_signed_day));
                    signText.setText(R.string.cal_signed);
                    signText.setTextColor(context.getResources().getColor(R.color.cal_signed_text));
                }
            } else {
                if (when == 0) {
                    //今日未签到
                    setBackgroundResource(R.drawable.cal_today_bg);
                    dateView.setText(day + "");
                    dateView.setTextColor(context.getResources().getColor(R.color.cal_today_day));
                    signText.setText(R.string.cal_today);
                    signText.setTextColor(context.getResources().getColor(R.color.cal_today_text));
                } else if (when == -1) {
                    //之前未签到
                    dateView.setText(day + "");
                    dateView.setTextColor(context.getResources().getColor(R.color.cal_unsigned_day));
                    signText.setText(R.string.cal_unsign);
                    signText.setTextColor(context.getResources().getColor(R.color.cal_unsigned_text));
                }
            }
        }
        // The date number is added first so it sits above the label in this vertical layout.
        this.dayView = dateView;
        this.signLabel = signText;

        addView(dayView);
        addView(signLabel);
    }
}

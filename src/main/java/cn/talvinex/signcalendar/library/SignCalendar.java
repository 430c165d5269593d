/*
 * Builds a vertical month calendar from three rows: a header with previous and next text buttons
 * around a title, a row of weekday cells, and a MeasuringViewPager holding one MonthView per
 * SignData. setSignDatas rebuilds every page and a fresh adapter, then picks the page to show.
 * After that, the page-change listener keeps currentPosition, the title and the b_2 listener in
 * step with the pager. currentPosition must index into signDatas whenever showTitle runs.
 */
package cn.talvinex.signcalendar.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A month calendar of sign-ins: one MonthView page per SignData, paged with the previous and next
 * buttons or by swiping.
 */
public class SignCalendar extends LinearLayout {

    MeasuringViewPager pager;
    /**
     * Index of the shown page in signDatas; written by onPageSelected and setSignDatas, read by
     * showTitle.
     */
    int currentPosition;
    private Date today;
    /**
     * Private copy made in setSignDatas, so later changes to the caller's list leave the pages
     * alone; it is only ever replaced whole.
     */
    private List<SignData> signDatas = new ArrayList<SignData>();
    private b_2 listener;
    private TextView titleView;

    /** Told of the month page that is shown, by its position in the sign data list. */
    public interface b_2 {
        void a(int position, SignData data);
    }

    public SignCalendar(Context context) {
        this(context, null);
    }

    public SignCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        int arrowColor = getResources().getColor(R.color.cal_arrow);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        // Weight 0 makes prev and next wrap their text, while the title's weight 1 takes all the
        // width left between them.
        TextView prev = headerText(header, R.string.cal_prev, 0);
        titleView = headerText(header, 0, 1);
        TextView next = headerText(header, R.string.cal_next, 0);
        Drawable prevArrow = new TintedBitmapDrawable(getResources(), R.drawable.cal_arrow, arrowColor);
        Drawable nextArrow = new TintedBitmapDrawable(getResources(), R.drawable.cal_arrow, arrowColor);
        prev.setCompoundDrawablesWithIntrinsicBounds(prevArrow, null, null, null);
        next.setCompoundDrawablesWithIntrinsicBounds(null, null, nextArrow, null);
        prev.setOnClickListener(new PrevClickListener(this));
        next.setOnClickListener(new NextClickListener(this));
        addView(header);

        LinearLayout week = new LinearLayout(context);
        // Each character becomes one equal-width cell, so the string's length sets the column
        // count: seven characters give seven cells of one seventh each.
        for (char day : getResources().getString(R.string.cal_week).toCharArray()) {
            headerText(week, 0, 1).setText(String.valueOf(day));
        }
        addView(week);

        pager = new MeasuringViewPager(context);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                showTitle();
                // Months differ in their number of weeks, so the pager wraps the new page.
                pager.requestLayout();
                if (listener != null) {
                    // position comes from the pager, whose page count is signDatas.size(), so this
                    // get stays in range.
                    listener.a(position, signDatas.get(position));
                }
            }
        });
        addView(pager);
    }

    /**
     * text 0 leaves the view empty, since 0 is never a resource id. weight 0 gives a WRAP_CONTENT
     * width; any other weight gives width 0, which LinearLayout grows by weight.
     */
    private TextView headerText(LinearLayout row, int text, float weight) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        if (text != 0) {
            view.setText(text);
        }
        row.addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    /**
     * getMonth() is displayed plus one, so 0 shows as month 1. Throws if signDatas is empty,
     * because no index is valid then.
     */
    private void showTitle() {
        SignData data = signDatas.get(currentPosition);
        titleView.setText(getResources().getString(R.string.cal_month, data.getYear(), data.getMonth() + 1));
    }

    public Date getToday() {
        return today;
    }

    public void setToday(Date today) {
        this.today = today;
    }

    public void setListener(b_2 listener) {
        this.listener = listener;
    }

    /**
     * Shows one page per month, in the list's order. The month shown before stays shown; at first
     * the last month is.
     */
    public void setSignDatas(List<SignData> signDatas) {
        // Read from the old list before it is replaced, so the same month can be found again; null
        // on the first call.
        SignData shown = this.signDatas.isEmpty() ? null : this.signDatas.get(currentPosition);
        this.signDatas = new ArrayList<SignData>(signDatas);
        List<View> views = new ArrayList<View>();
        for (SignData data : this.signDatas) {
            MonthView month = new MonthView(getContext());
            month.setSignCalendar(this);
            month.setMonthSignData(data);
            views.add(month);
        }
        pager.setChildViews(views);
        pager.setAdapter(new MonthAdapter(views));
        // indexOf matches by SignData.equals. Example: three new months with the shown one at
        // index 1 keep page 1. If the month is absent, or shown is null, -1 selects the last page,
        // index 2. An empty list gives -1, and showTitle then throws.
        int position = this.signDatas.indexOf(shown);
        currentPosition = position < 0 ? views.size() - 1 : position;
        showTitle();
        // false jumps straight to the page without a scroll animation.
        pager.setCurrentItem(currentPosition, false);
    }

    /**
     * Pages are built up front; instantiateItem only attaches the stored view and uses the view
     * itself as the page key, which isViewFromObject checks by identity. destroyItem detaches it
     * while the list keeps it, so it can be attached again.
     */
    private static class MonthAdapter extends PagerAdapter {
        private final List<View> views;

        MonthAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

/*
 * Lays out one month from a SignData as rows of seven cells: blank cells before the first weekday
 * and after the last day, and DayCells for real dates. setSignCalendar must be called before
 * setMonthSignData, because building the grid passes the calendar to each DayCell, which reads it
 * while binding.
 */
package cn.talvinex.signcalendar.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.Date;

public class MonthView extends LinearLayout {
  private Context context;
  private SignData monthData;
  private SignCalendar calendar;

  public MonthView(Context context) {
    this(context, null);
  }

  public MonthView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    setOrientation(LinearLayout.VERTICAL);
  }

  public void setSignCalendar(SignCalendar calendar) {
    this.calendar = calendar;
  }

  public void setMonthSignData(SignData data) {
    this.monthData = data;
    buildWeeks();
  }

  private void buildWeeks() {
    int year = monthData.getYear();
    int month = monthData.getMonth();
    int daysOfMonth = DateUtils.daysInMonth(year, month);
    // Date.getDay returns 0 for Sunday, so weeks start on Sunday and this value is the count of
    // leading blank cells.
    int firstDayOfWeek = new Date(year - 1900, month, 1).getDay();
    int start = firstDayOfWeek;
    int end = daysOfMonth + firstDayOfWeek;

    // Number of rows needed; for example, a 31-day month starting on Saturday gives end 37, so
    // ceil(37/7) = 6 rows.
    int weeks = (int) Math.ceil(end / 7.0);
    int dateIndex = 0;
    for (int i = 0; i < weeks; i++) {
      LinearLayout row = new LinearLayout(context);
      row.setOrientation(LinearLayout.HORIZONTAL);
      LinearLayout.LayoutParams weekLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      weekLp.topMargin = (int)context.getResources().getDimension(R.dimen.cal_date_v_margin);
      weekLp.bottomMargin = (int)context.getResources().getDimension(R.dimen.cal_date_v_margin);

      row.setLayoutParams(weekLp);

      int width = (int)context.getResources().getDimension(R.dimen.cal_date_width);
      int height = (int)context.getResources().getDimension(R.dimen.cal_date_height);
      //build date for one week
      for (int j = 0; j < 7; j++) {
        LinearLayout linearLayout = new LinearLayout(context);
        // Zero width with weight 1 shares the row equally among the seven slots.
        LayoutParams dayLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        linearLayout.setLayoutParams(dayLp);
        linearLayout.setGravity(Gravity.CENTER);
        // Slots outside [start, end) get an empty placeholder of the same size so the columns stay
        // aligned.
        if (dateIndex < start || dateIndex >= end) {
          //empty date
          LinearLayout emptyDate = new LinearLayout(context);
          emptyDate.setLayoutParams(new LayoutParams(width, height));
          linearLayout.addView(emptyDate);

        } else {
          //actual date
          DayCell day = new DayCell(context);
          // Maps the slot index to a day of month; with start 6, slot 6 is day 1.
          Date date = new Date(year - 1900, month, dateIndex - start + 1);

          boolean isSigned = this.monthData.isSigned(date);

          day.setSignCalendar(calendar);
          day.bind(date, isSigned);
          day.setLayoutParams(new LayoutParams(width, height));
          linearLayout.addView(day);
        }
        row.addView(linearLayout);
        dateIndex++;
      }
      addView(row);
    }
  }
}

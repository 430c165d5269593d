/*
 * Compares dates by calendar day and counts the days in a month, using Date-style years counted
 * from 1900 and zero-based months.
 */
package cn.talvinex.signcalendar.library;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {
  /**
   * Checks year, then month, then day, and ignores time of day; for example, 5 March against 28
   * February of the same year returns 1 at the month step.
   */
  public static int compareDays(Date date1, Date date2) {
    final int y1 = date1.getYear() + 1900;
    final int y2 = date2.getYear() + 1900;
    final int m1 = date1.getMonth();
    final int m2 = date2.getMonth();
    final int d1 = date1.getDate();
    final int d2 = date2.getDate();
    if (y1 > y2) {
      return 1;
    } else if (y1 < y2) {
      return -1;
    } else {
      if (m1 > m2) {
        return 1;
      } else if (m1 < m2) {
        return -1;
      } else {
        if (d1 > d2) {
          return 1;
        } else if (d1 < d2) {
          return -1;
        } else {
          return 0;
        }
      }
    }
  }

  public static int daysInMonth(int year, int month) {
    Calendar c = Calendar.getInstance();
    c.clear();
    // Adds 1900 so Date.getYear values fit here; for example, year 124 with month 1 gives 29.
    c.set(Calendar.YEAR, year + 1900);
    c.set(Calendar.MONTH, month);
    return c.getActualMaximum(Calendar.DATE);
  }
}

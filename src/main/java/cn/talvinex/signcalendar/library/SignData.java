/*
 * Holds one month's sign-in record, made of a year, a month and a list of signed dates, and
 * answers whether a given day is among them.
 */
package cn.talvinex.signcalendar.library;

import java.util.ArrayList;
import java.util.Date;

public class SignData {
    private int year;
    private int month;
    private ArrayList<Date> signedDates;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public ArrayList<Date> getSignedDates() {
        return signedDates;
    }

    public void setSignedDates(ArrayList<Date> signedDates) {
        this.signedDates = signedDates;
    }

    public boolean isSigned(Date date) {
        int y = date.getYear() + 1900;
        int m = date.getMonth();
        // Dates outside the stored month are never signed. The year is matched as a full year such
        // as 2024, and the month is zero-based.
        if (y == year && m == month) {
            for (Date d : signedDates) {
                if (DateUtils.compareDays(d, date) == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}

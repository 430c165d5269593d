/*
 * Turns the date picked in the birthday dialog into a zero-padded yyyy-MM-dd string and shows it
 * in the birthday text view. The same day is stored in the view's tag as Unix seconds, which is
 * the value the edit-user click later sends.
 */
package com.elreza.credit.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

    final BirthdayClickListener owner;

    BirthdayDateSetListener(BirthdayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker counts months from 0, so month 0 becomes 1 and is then padded to "01"; a day
        // of 5 likewise becomes "05".
        monthOfYear += 1;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            String date = year + "-" +
                    (monthOfYear < 10 ? ("0" + monthOfYear) : +monthOfYear) +
                    "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);
            // Parsing uses the default time zone, so the stored seconds are those of local
            // midnight on the picked day.
            Date d = sdf.parse(date);
            owner.activity.birthdayText.setText(date);
            // Tag holds the date as Unix seconds
            owner.activity.birthdayText.setTag(d.getTime() / 1000 + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}

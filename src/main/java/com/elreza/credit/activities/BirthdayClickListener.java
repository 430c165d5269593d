/*
 * Opens a date picker preset to today's date when tapped, and hands the chosen date to a
 * BirthdayDateSetListener built around this listener.
 */
package com.elreza.credit.activities;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class BirthdayClickListener implements View.OnClickListener {

    final UserDetailActivity activity;

    BirthdayClickListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects for its month
        // argument.
        new DatePickerDialog(activity, new BirthdayDateSetListener(this), c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}

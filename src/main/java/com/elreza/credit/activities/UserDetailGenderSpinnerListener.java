/*
 * Spinner selection listener for UserDetailActivity that restyles the selected item's view as
 * black, right-aligned text each time an item is chosen. Clearing the selection does nothing.
 */
package com.elreza.credit.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class UserDetailGenderSpinnerListener implements AdapterView.OnItemSelectedListener {
    final UserDetailActivity activity;

    UserDetailGenderSpinnerListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner's item view is assumed to be a TextView; any other item layout would throw
        // ClassCastException here.
        TextView textView = (TextView) view;
        textView.setTextColor(activity.getResources().getColor(android.R.color.black));
        textView.setGravity(Gravity.RIGHT);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

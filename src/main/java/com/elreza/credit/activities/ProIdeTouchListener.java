/*
 * Hides the ProIDEActivity's keyboard on touch down, up or cancel; move events are ignored.
 */
package com.elreza.credit.activities;

import android.view.MotionEvent;
import android.view.View;

class ProIdeTouchListener implements View.OnTouchListener {

    final ProIDEActivity activity;

    ProIdeTouchListener(ProIDEActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.hideKeyboard(v);
        }
        // Returning false leaves the event unconsumed, so the view still handles its own clicks
        // and scrolling.
        return false;
    }
}

/*
 * When the watched view gains focus, asks the ProIDEActivity to hide the keyboard for it; losing
 * focus does nothing.
 */
package com.elreza.credit.activities;

import android.view.View;

class ProIdeFocusChangeListener implements View.OnFocusChangeListener {

    final ProIDEActivity activity;

    ProIdeFocusChangeListener(ProIDEActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.hideKeyboard(v);
        }
    }
}

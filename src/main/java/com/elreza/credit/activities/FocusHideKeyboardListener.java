/*
 * Hides the soft keyboard through the activity's hideKeyboard whenever the watched view gains
 * focus; losing focus does nothing.
 */
package com.elreza.credit.activities;

import android.view.View;

class FocusHideKeyboardListener implements View.OnFocusChangeListener {

    final ProIDEWebActivity activity;

    FocusHideKeyboardListener(ProIDEWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.hideKeyboard(v);
        }
    }
}

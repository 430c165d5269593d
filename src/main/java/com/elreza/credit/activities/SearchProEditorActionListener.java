/*
 * Starts a project search with the current input text when the keyboard's search action is
 * pressed.
 */
package com.elreza.credit.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchProEditorActionListener implements TextView.OnEditorActionListener {
    final SearchProActivity activity;

    SearchProEditorActionListener(SearchProActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.performSearch(activity.searchInput.getText().toString());
            // Returning true consumes the search action. Any other action returns false and keeps
            // its default handling.
            return true;
        }

        return false;
    }
}

/*
 * Runs a project search with the text currently in the activity's search input when the clicked
 * view is tapped.
 */
package com.elreza.credit.activities;

import android.view.View;

class SearchProSearchClickListener implements View.OnClickListener {
    final SearchProActivity activity;

    SearchProSearchClickListener(SearchProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.performSearch(activity.searchInput.getText().toString());
    }
}

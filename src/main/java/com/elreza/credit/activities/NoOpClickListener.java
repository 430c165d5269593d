package com.elreza.credit.activities;

import android.view.View;

/**
 * A click listener whose clicks do nothing, so the view accepts taps without any action.
 */
class NoOpClickListener implements View.OnClickListener {

    final WorkRateDetailFragment fragment;

    NoOpClickListener(WorkRateDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No op
    }
}

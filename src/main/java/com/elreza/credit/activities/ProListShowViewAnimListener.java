/*
 * Animator listener that, when the fade ends, sets the project list's progress view to VISIBLE if
 * built with shown true and to GONE otherwise.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProListShowViewAnimListener extends AnimatorListenerAdapter {
    final ProListActivity activity;
    final boolean shown;

    ProListShowViewAnimListener(ProListActivity proListActivity, boolean shown) {
        activity = proListActivity;
        this.shown = shown;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.progressView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}

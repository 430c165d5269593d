/*
 * Animator listener that, when the fade ends, sets the activity's progress view to VISIBLE if
 * built with visible true and to GONE otherwise.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProIdeWebShowViewAnimListener extends AnimatorListenerAdapter {

    final ProIDEWebActivity activity;
    final boolean visible;

    ProIdeWebShowViewAnimListener(ProIDEWebActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

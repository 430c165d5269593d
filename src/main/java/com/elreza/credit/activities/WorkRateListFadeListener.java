/*
 * Sets the work rate activity's progress view when an animation ends: VISIBLE if the flag is true
 * and GONE if it is false, which fixes its final state.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class WorkRateListFadeListener extends AnimatorListenerAdapter {

    final WorkRateActivity activity;
    final boolean visible;

    WorkRateListFadeListener(WorkRateActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

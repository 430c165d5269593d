/*
 * Sets the work rate activity's content view when an animation ends, to the opposite of the flag:
 * GONE for true and VISIBLE for false, the inverse of the progress view listener.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class WorkRateProgressFadeListener extends AnimatorListenerAdapter {

    final WorkRateActivity activity;
    final boolean visible;

    WorkRateProgressFadeListener(WorkRateActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        activity.contentView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}

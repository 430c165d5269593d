/*
 * When the animation ends, sets WorkRateDetailActivity's contentView to GONE if hide is true and
 * VISIBLE otherwise, so the final visibility holds after the animation.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideDetailAnimListener extends AnimatorListenerAdapter {
    final WorkRateDetailActivity activity;
    final boolean hide;

    HideDetailAnimListener(WorkRateDetailActivity activity, boolean hide) {
        this.activity = activity;
        this.hide = hide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.contentView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}

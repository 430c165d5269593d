/*
 * Animator callback that applies the inverse of its flag when the animation ends: true sets the
 * content view to GONE, false sets it to VISIBLE. It pairs with ScoreDetailShowListener, which
 * applies the flag directly to the progress view.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ScoreDetailHideListener extends AnimatorListenerAdapter {
    final ScoreDetailActivity activity;
    final boolean visible;

    ScoreDetailHideListener(ScoreDetailActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.contentView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}

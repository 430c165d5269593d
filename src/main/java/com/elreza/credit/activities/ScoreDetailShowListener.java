/*
 * Animator callback that, when its animation ends, makes the progress view VISIBLE if the flag is
 * true and GONE otherwise. ScoreDetailHideListener applies the opposite of the same flag to the
 * content view.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ScoreDetailShowListener extends AnimatorListenerAdapter {
    final ScoreDetailActivity activity;
    final boolean visible;

    ScoreDetailShowListener(ScoreDetailActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

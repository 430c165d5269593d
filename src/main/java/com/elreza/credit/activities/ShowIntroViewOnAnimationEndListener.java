/*
 * Animation listener that, when the animation ends, shows the intro activity's progress view if
 * built with visible true and sets it to GONE otherwise. A cancelled animation also reaches
 * onAnimationEnd, so the final state is applied either way.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowIntroViewOnAnimationEndListener extends AnimatorListenerAdapter {

    final ProIntroActivity activity;
    final boolean visible;

    ShowIntroViewOnAnimationEndListener(ProIntroActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

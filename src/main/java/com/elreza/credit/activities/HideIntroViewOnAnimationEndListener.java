/*
 * Animation listener that, once the animation ends, sets the intro activity's image view to GONE
 * when built with hidden true and to VISIBLE otherwise. A cancelled animation also reaches
 * onAnimationEnd, so the final state is applied either way.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideIntroViewOnAnimationEndListener extends AnimatorListenerAdapter {

    final ProIntroActivity activity;
    final boolean hidden;

    HideIntroViewOnAnimationEndListener(ProIntroActivity activity, boolean hidden) {
        this.activity = activity;
        this.hidden = hidden;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.imageView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}

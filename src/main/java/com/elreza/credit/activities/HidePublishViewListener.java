/*
 * Animator callback that hides or shows the publish activity's content view once an animation
 * finishes, using the flag fixed at construction.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HidePublishViewListener extends AnimatorListenerAdapter {
    final PublishActivity activity;
    final boolean hidden;

    HidePublishViewListener(PublishActivity publishActivity, boolean hidden) {
        activity = publishActivity;
        this.hidden = hidden;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Visibility changes only at the end, so the view stays laid out while the animation runs.
        activity.contentView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}

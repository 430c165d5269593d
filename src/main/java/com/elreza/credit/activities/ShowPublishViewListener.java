/*
 * Animator callback that shows or hides the publish activity's progress view when an animation
 * ends, using the flag given at construction.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowPublishViewListener extends AnimatorListenerAdapter {
    final PublishActivity activity;
    final boolean shown;

    ShowPublishViewListener(PublishActivity publishActivity, boolean shown) {
        activity = publishActivity;
        this.shown = shown;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // shown true gives VISIBLE, and false gives GONE.
        activity.progressView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}

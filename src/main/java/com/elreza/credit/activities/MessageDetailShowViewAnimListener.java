/*
 * When a fade ends, sets the activity's progressView to VISIBLE or GONE according to the flag
 * given at construction. The final visibility then matches the direction of the fade.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class MessageDetailShowViewAnimListener extends AnimatorListenerAdapter {
    final MessageDetailActivity activity;
    final boolean visible;

    MessageDetailShowViewAnimListener(MessageDetailActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

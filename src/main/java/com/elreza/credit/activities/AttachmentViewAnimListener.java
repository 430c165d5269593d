/*
 * Animator callback that applies the final visibility to MessageDetailActivity's formView when an
 * animation ends.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AttachmentViewAnimListener extends AnimatorListenerAdapter {
    final MessageDetailActivity activity;
    final boolean gone;

    AttachmentViewAnimListener(MessageDetailActivity activity, boolean gone) {
        this.activity = activity;
        this.gone = gone;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Visibility changes only at the end, so the view stays shown while the animation runs.
        activity.formView.setVisibility(gone ? View.GONE : View.VISIBLE);
    }
}

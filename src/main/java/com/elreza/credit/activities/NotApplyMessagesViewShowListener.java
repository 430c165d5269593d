/*
 * Animator listener that, when a fade ends, sets the not-apply fragment's progress view to VISIBLE
 * or GONE from the flag captured at construction, so visibility matches the final alpha.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class NotApplyMessagesViewShowListener extends AnimatorListenerAdapter {
    final MessageFragment.NotApplyFragment parent;
    final boolean visible;

    NotApplyMessagesViewShowListener(MessageFragment.NotApplyFragment parent, boolean visible) {
        this.parent = parent;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        parent.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

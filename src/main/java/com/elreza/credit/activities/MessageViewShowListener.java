/*
 * Animator listener that sets MessageFragment's progressView to VISIBLE when visible is true, or
 * GONE otherwise, once the animation ends.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class MessageViewShowListener extends AnimatorListenerAdapter {
    final MessageFragment parent;
    final boolean visible;

    MessageViewShowListener(MessageFragment parent, boolean visible) {
        this.parent = parent;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flag's polarity is the opposite of MessageViewHideListener's, where true means GONE.
        parent.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

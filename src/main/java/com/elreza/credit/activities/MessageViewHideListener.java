/*
 * Animator listener that sets MessageFragment's contentLayout to GONE when gone is true, or
 * VISIBLE otherwise, once the animation ends.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class MessageViewHideListener extends AnimatorListenerAdapter {
    final MessageFragment parent;
    final boolean gone;

    MessageViewHideListener(MessageFragment parent, boolean gone) {
        this.parent = parent;
        this.gone = gone;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Applying visibility only at the end keeps the layout on screen while it animates.
        parent.contentLayout.setVisibility(gone ? View.GONE : View.VISIBLE);
    }
}

/*
 * Animator listener that sets NotApplyFragment's listContainer to GONE when gone is true, or
 * VISIBLE otherwise, after its animation ends.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class NotApplyMessagesViewHideListener extends AnimatorListenerAdapter {
    final MessageFragment.NotApplyFragment parent;
    final boolean gone;

    NotApplyMessagesViewHideListener(MessageFragment.NotApplyFragment parent, boolean gone) {
        this.parent = parent;
        this.gone = gone;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Deferring the change to the end of the animation lets the list stay drawn while its
        // animation plays.
        parent.listContainer.setVisibility(gone ? View.GONE : View.VISIBLE);
    }
}

/*
 * Animator listener that sets MyWorkFragment's progressView to VISIBLE when show is true, or GONE
 * otherwise, after the animation ends.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class MyWorkProgressShowListener extends AnimatorListenerAdapter {
    final ArApplyActivity.MyWorkFragment owner;
    final boolean show;

    MyWorkProgressShowListener(ArApplyActivity.MyWorkFragment owner, boolean show) {
        this.owner = owner;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // The visibility is applied only after the animation finishes, so it stays visible while
        // it fades.
        owner.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

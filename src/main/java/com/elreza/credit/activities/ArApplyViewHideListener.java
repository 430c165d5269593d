/*
 * Animator callback that sets the ArApplyActivity content view to GONE when hide is true and to
 * VISIBLE otherwise, at the moment its animation ends.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ArApplyViewHideListener extends AnimatorListenerAdapter {

    final ArApplyActivity activity;
    /**
     * Fixed at construction; it picks the visibility applied in onAnimationEnd.
     */
    final boolean hide;

    ArApplyViewHideListener(ArApplyActivity activity, boolean hide) {
        this.activity = activity;
        this.hide = hide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.contentView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}

/*
 * Animator callback that runs when the animation ends: it shows SignActivity's progress view if
 * built with show true and hides it otherwise.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SignShowViewAnimListener extends AnimatorListenerAdapter {
    final SignActivity activity;
    final boolean show;

    SignShowViewAnimListener(SignActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

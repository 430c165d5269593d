/*
 * Animator callback that runs when the animation ends: it shows UserDetailActivity's progress view
 * if built with show true and hides it otherwise.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class UserDetailShowViewAnimListener extends AnimatorListenerAdapter {
    final UserDetailActivity activity;
    final boolean show;

    UserDetailShowViewAnimListener(UserDetailActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

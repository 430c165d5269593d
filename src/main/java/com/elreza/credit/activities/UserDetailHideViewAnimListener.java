/*
 * Animator callback that runs when the animation ends: it hides UserDetailActivity's scroll view
 * if built with hide true and shows it otherwise.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class UserDetailHideViewAnimListener extends AnimatorListenerAdapter {
    final UserDetailActivity activity;
    final boolean hide;

    UserDetailHideViewAnimListener(UserDetailActivity activity, boolean hide) {
        this.activity = activity;
        this.hide = hide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.scrollView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}

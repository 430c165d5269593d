/*
 * Animator callback that runs when the animation ends: it hides SignActivity's scroll view if
 * built with hide true and shows it otherwise.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SignHideViewAnimListener extends AnimatorListenerAdapter {
    final SignActivity activity;
    final boolean hide;

    SignHideViewAnimListener(SignActivity activity, boolean hide) {
        this.activity = activity;
        this.hide = hide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.scrollView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}

/*
 * Animator callback for HomeFragment that sets the progress view to VISIBLE or GONE once a fade
 * has finished, following show.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HomeProgressAnimListener extends AnimatorListenerAdapter {
    final HomeFragment home;
    final boolean show;

    HomeProgressAnimListener(HomeFragment home, boolean show) {
        this.home = home;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        home.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

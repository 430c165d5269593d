/*
 * Applies the swipe view's final visibility again when showLoading's fade ends: GONE when hide is
 * true, VISIBLE otherwise.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SwipeViewAnimListener extends AnimatorListenerAdapter {
    final HomeFragment home;
    final boolean hide;

    SwipeViewAnimListener(HomeFragment home, boolean b) {
        this.home = home;
        hide = b;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        home.swipeView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}

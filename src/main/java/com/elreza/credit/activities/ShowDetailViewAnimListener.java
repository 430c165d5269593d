/*
 * When the animation ends, sets WorkRateDetailFragment's progressView to VISIBLE if visible is
 * true and GONE otherwise, fixing its state after the animation.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowDetailViewAnimListener extends AnimatorListenerAdapter {
    final WorkRateDetailFragment fragment;
    final boolean visible;

    ShowDetailViewAnimListener(WorkRateDetailFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

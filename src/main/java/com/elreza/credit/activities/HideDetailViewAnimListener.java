/*
 * When the animation ends, sets WorkRateDetailFragment's contentView to GONE if hide is true and
 * VISIBLE otherwise, so its visibility is final once the animation stops.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideDetailViewAnimListener extends AnimatorListenerAdapter {
    final WorkRateDetailFragment fragment;
    final boolean hide;

    HideDetailViewAnimListener(WorkRateDetailFragment fragment, boolean hide) {
        this.fragment = fragment;
        this.hide = hide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.contentView.setVisibility(hide ? View.GONE
                : View.VISIBLE);
    }
}

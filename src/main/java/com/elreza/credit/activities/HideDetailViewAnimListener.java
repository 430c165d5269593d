package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideDetailViewAnimListener extends AnimatorListenerAdapter {
    final WorkRateDetailFragment fragment;
    final boolean visible;

    HideDetailViewAnimListener(WorkRateDetailFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.contentView.setVisibility(visible ? View.GONE
                : View.VISIBLE);
    }
}

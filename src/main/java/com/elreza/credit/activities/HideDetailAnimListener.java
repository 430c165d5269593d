package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideDetailAnimListener extends AnimatorListenerAdapter {
    final WorkRateDetailActivity activity;
    final boolean visible;

    HideDetailAnimListener(WorkRateDetailActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.contentView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}

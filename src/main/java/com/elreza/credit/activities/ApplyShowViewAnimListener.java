/*
 * When the animation ends, visible true makes the fragment's progressView VISIBLE and false makes
 * it GONE, setting the indicator's final state after its fade.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 动画结束时切换进度视图的可见性
 */
class ApplyShowViewAnimListener extends AnimatorListenerAdapter {

    final ArApplyActivity.ApplyFragment owner;

    final boolean visible;

    ApplyShowViewAnimListener(ArApplyActivity.ApplyFragment owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

/*
 * Keeps the fragment and hide flag from construction; when the animation ends, hide true makes
 * listContainer GONE and false makes it VISIBLE.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 动画结束时切换列表视图的可见性
 */
class ApplyHideViewAnimListener extends AnimatorListenerAdapter {

    final ArApplyActivity.ApplyFragment owner;

    final boolean hide;

    ApplyHideViewAnimListener(ArApplyActivity.ApplyFragment owner, boolean hide) {
        this.owner = owner;
        this.hide = hide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.listContainer.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}

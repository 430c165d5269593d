package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 动画结束时切换列表视图的可见性
 */
class ApplyListHideAnimListener extends AnimatorListenerAdapter {

    final ArApplyActivity.ApplyFragment owner;

    final boolean visible;

    ApplyListHideAnimListener(ArApplyActivity.ApplyFragment owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.listContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}

package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ArApplyShowOnEndListener extends AnimatorListenerAdapter {
    final ArApplyActivity owner;
    final boolean visible;

    ArApplyShowOnEndListener(ArApplyActivity activity, boolean visible)
    {
        super();
        owner = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        owner.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

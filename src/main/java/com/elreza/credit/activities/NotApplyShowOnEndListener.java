package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class NotApplyShowOnEndListener extends AnimatorListenerAdapter {
    final NotApplyActivity owner;
    final boolean visible;

    NotApplyShowOnEndListener(NotApplyActivity notapplyactivity, boolean flag)
    {
        super();
        owner = notapplyactivity;
        visible = flag;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        owner.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

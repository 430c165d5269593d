package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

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
        owner.progressView.setVisibility(visible ? 0 : 8);
    }
}

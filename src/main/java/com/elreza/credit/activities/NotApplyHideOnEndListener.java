package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class NotApplyHideOnEndListener extends AnimatorListenerAdapter {
    final NotApplyActivity owner;
    final boolean visible;

    NotApplyHideOnEndListener(NotApplyActivity notapplyactivity, boolean flag)
    {
        super();
        owner = notapplyactivity;
        visible = flag;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        owner.contentView.setVisibility(visible ? 8 : 0);
    }
}

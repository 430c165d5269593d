package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class NotApplyHideOnEndListener extends AnimatorListenerAdapter {
    final NotApplyActivity owner;
    final boolean hide;

    NotApplyHideOnEndListener(NotApplyActivity activity, boolean hide)
    {
        super();
        owner = activity;
        this.hide = hide;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        owner.contentView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}

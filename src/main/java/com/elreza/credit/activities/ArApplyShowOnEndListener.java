package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ArApplyShowOnEndListener extends AnimatorListenerAdapter {
    final ArApplyActivity owner;
    final boolean visible;

    ArApplyShowOnEndListener(ArApplyActivity arapplyactivity, boolean flag)
    {
        super();
        owner = arapplyactivity;
        visible = flag;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        owner.progressView.setVisibility(visible ? 0 : 8);
    }
}

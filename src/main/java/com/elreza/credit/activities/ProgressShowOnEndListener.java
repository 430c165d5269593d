package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ProgressShowOnEndListener extends AnimatorListenerAdapter {
    final EventListFragment owner;
    final boolean visible;

    ProgressShowOnEndListener(EventListFragment listfragment, boolean flag)
    {
        super();
        owner = listfragment;
        visible = flag;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        owner.progressView.setVisibility(visible ? 0 : 8);
    }
}

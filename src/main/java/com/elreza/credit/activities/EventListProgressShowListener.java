package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EventListProgressShowListener extends AnimatorListenerAdapter {
    final EventListFragment owner;
    final boolean visible;

    EventListProgressShowListener(EventListFragment listfragment, boolean flag)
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

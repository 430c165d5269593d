package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EventListHideOnEndListener extends AnimatorListenerAdapter {
    final EventListFragment owner;
    final boolean visible;

    EventListHideOnEndListener(EventListFragment listfragment, boolean flag)
    {
        super();
        owner = listfragment;
        visible = flag;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        owner.listContainer.setVisibility(visible ? 8 : 0);
    }
}

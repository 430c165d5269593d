/*
 * Animator callback for EventListFragment that sets the list container's visibility only after a
 * fade ends: GONE when hide is true, VISIBLE otherwise.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class EventListHideOnEndListener extends AnimatorListenerAdapter {
    final EventListFragment owner;
    final boolean hide;

    EventListHideOnEndListener(EventListFragment fragment, boolean hide)
    {
        super();
        owner = fragment;
        this.hide = hide;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        owner.listContainer.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}

/*
 * Animator callback for EventListFragment that sets the progress view's final visibility once a
 * fade finishes: VISIBLE for true, GONE for false.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class EventListProgressShowListener extends AnimatorListenerAdapter {
    final EventListFragment owner;
    final boolean visible;

    EventListProgressShowListener(EventListFragment fragment, boolean visible)
    {
        super();
        owner = fragment;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        owner.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

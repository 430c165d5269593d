/*
 * Animator callback that settles the all-messages list container once its animation ends: GONE
 * when hide is true, otherwise VISIBLE, so the view keeps its final state.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.elreza.credit.activities.MessageFragment.AllMessageFragment;

class AllMessagesViewHideListener extends AnimatorListenerAdapter {

    final AllMessageFragment fragment;
    /**
     * Fixed at construction; true leaves the container GONE after the animation.
     */
    final boolean hide;

    AllMessagesViewHideListener(AllMessageFragment fragment, boolean hide) {
        this.fragment = fragment;
        this.hide = hide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.listContainer.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}

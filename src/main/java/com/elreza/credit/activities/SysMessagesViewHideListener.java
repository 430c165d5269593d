/*
 * Animator callback that settles the system-message list container when its animation ends: GONE
 * if hide is true, otherwise VISIBLE, so the view keeps its final state.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.elreza.credit.activities.MessageFragment.SystemMessageFragment;

class SysMessagesViewHideListener extends AnimatorListenerAdapter {

    final SystemMessageFragment fragment;
    /**
     * Fixed at construction; true leaves the container GONE after the animation.
     */
    final boolean hide;

    SysMessagesViewHideListener(SystemMessageFragment fragment, boolean hide) {
        this.fragment = fragment;
        this.hide = hide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.listContainer.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}

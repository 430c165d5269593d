/*
 * Animator callback that settles the all-messages progress view once its animation ends: VISIBLE
 * when show is true, otherwise GONE, so the indicator keeps its final state.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.elreza.credit.activities.MessageFragment.AllMessageFragment;

class AllMessagesViewShowListener extends AnimatorListenerAdapter{

    final AllMessageFragment fragment;
    /**
     * Fixed at construction; true leaves the progress view VISIBLE.
     */
    final boolean show;

    AllMessagesViewShowListener(AllMessageFragment fragment, boolean show) {
        this.fragment = fragment;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

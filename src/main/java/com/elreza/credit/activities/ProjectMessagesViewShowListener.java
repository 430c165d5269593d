/*
 * Animator callback that settles the project-message progress view when its animation ends:
 * VISIBLE if show is true, otherwise GONE, so the indicator keeps that state.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.elreza.credit.activities.MessageFragment.ProjectMessageFragment;

class ProjectMessagesViewShowListener extends AnimatorListenerAdapter{

    final ProjectMessageFragment fragment;
    /**
     * Fixed at construction; true leaves the progress view VISIBLE.
     */
    final boolean show;

    ProjectMessagesViewShowListener(ProjectMessageFragment fragment, boolean show) {
        this.fragment = fragment;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

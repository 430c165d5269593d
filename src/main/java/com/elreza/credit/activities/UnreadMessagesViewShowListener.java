package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends a fade of UnreadMessageFragment's progress view: when the animation finishes, the view
 * becomes VISIBLE if visible is true and GONE otherwise, so a faded-out spinner takes no space.
 */
class UnreadMessagesViewShowListener extends AnimatorListenerAdapter {
    final MessageFragment.UnreadMessageFragment owner;
    final boolean visible;

    UnreadMessagesViewShowListener(MessageFragment.UnreadMessageFragment owner, boolean visible)
    {
        super();
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        owner.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowOnEndListener extends AnimatorListenerAdapter {
    final MessageFragment.UnreadMessageFragment owner;
    final boolean visible;

    ShowOnEndListener(MessageFragment.UnreadMessageFragment unreadmessagefragment, boolean flag)
    {
        super();
        owner = unreadmessagefragment;
        visible = flag;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        owner.progressView.setVisibility(visible ? 0 : 8);
    }
}

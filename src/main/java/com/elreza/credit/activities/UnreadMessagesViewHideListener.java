package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class UnreadMessagesViewHideListener extends AnimatorListenerAdapter {
    final MessageFragment.UnreadMessageFragment owner;
    final boolean visible;

    UnreadMessagesViewHideListener(MessageFragment.UnreadMessageFragment unreadmessagefragment, boolean flag)
    {
        super();
        owner = unreadmessagefragment;
        visible = flag;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        owner.listContainer.setVisibility(visible ? 8 : 0);
    }
}

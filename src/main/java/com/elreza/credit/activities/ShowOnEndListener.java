package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowOnEndListener extends AnimatorListenerAdapter {
    final MessageActivity.UnreadMessageFragment owner;
    final boolean visible;

    ShowOnEndListener(MessageActivity.UnreadMessageFragment unreadmessagefragment, boolean flag)
    {
        super();
        owner = unreadmessagefragment;
        visible = flag;
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        owner.tabLayout.setVisibility(visible ? 0 : 8);
    }
}

package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowViewOnAnimationEndListener extends AnimatorListenerAdapter {

    final ProIDEWebActivity activity;
    final boolean visible;

    ShowViewOnAnimationEndListener(ProIDEWebActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

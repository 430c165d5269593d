package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowViewAnimListener extends AnimatorListenerAdapter {
    final ArApplyActivity.AllWorkFragment fragment;
    final boolean show;

    ShowViewAnimListener(ArApplyActivity.AllWorkFragment fragment, boolean show) {
        this.fragment = fragment;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

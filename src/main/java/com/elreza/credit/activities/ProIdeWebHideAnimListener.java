package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProIdeWebHideAnimListener extends AnimatorListenerAdapter {

    final ProIDEWebActivity activity;
    final boolean visible;

    ProIdeWebHideAnimListener(ProIDEWebActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.contentLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}

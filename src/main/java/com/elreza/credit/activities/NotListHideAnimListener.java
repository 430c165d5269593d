package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class NotListHideAnimListener extends AnimatorListenerAdapter {

    final NotListActivity activity;
    final boolean visible;

    NotListHideAnimListener(NotListActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.rootView.setVisibility(visible ? View.GONE
                : View.VISIBLE);
    }

}

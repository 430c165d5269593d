/*
 * Animator listener that, when the fade ends, sets the list activity's root view to GONE if built
 * with hide true and to VISIBLE otherwise, fixing its final visibility.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class NotListHideViewAnimListener extends AnimatorListenerAdapter {

    final NotListActivity activity;
    final boolean hide;

    NotListHideViewAnimListener(NotListActivity activity, boolean hide) {
        this.activity = activity;
        this.hide = hide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.rootView.setVisibility(hide ? View.GONE
                : View.VISIBLE);
    }

}

/*
 * Animator listener that, when the fade ends, sets the list activity's progress view to VISIBLE if
 * built with visible true and to GONE otherwise, fixing its final state.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class NotListShowViewAnimListener extends AnimatorListenerAdapter {

    final NotListActivity activity;
    final boolean visible;

    NotListShowViewAnimListener(NotListActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.progressView.setVisibility(visible ? View.VISIBLE
                : View.GONE);
    }

}

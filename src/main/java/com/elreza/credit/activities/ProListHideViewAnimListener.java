/*
 * Animator listener that, when the fade ends, sets the project list container to GONE if built
 * with hidden true and to VISIBLE otherwise.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProListHideViewAnimListener extends AnimatorListenerAdapter {
    final ProListActivity activity;
    final boolean hidden;

    ProListHideViewAnimListener(ProListActivity proListActivity, boolean hidden) {
        activity = proListActivity;
        this.hidden = hidden;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.listContainer.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}

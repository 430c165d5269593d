/*
 * Animator listener that, when the fade ends, sets the activity's content layout to GONE if built
 * with hide true and to VISIBLE otherwise.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProIdeWebHideViewAnimListener extends AnimatorListenerAdapter {

    final ProIDEWebActivity activity;
    final boolean hide;

    ProIdeWebHideViewAnimListener(ProIDEWebActivity activity, boolean hide) {
        this.activity = activity;
        this.hide = hide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.contentLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}

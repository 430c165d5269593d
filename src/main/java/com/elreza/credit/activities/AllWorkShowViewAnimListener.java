/*
 * When an animation ends, makes the fragment's progressView VISIBLE if show is true and GONE
 * otherwise, so the final state follows the fade.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AllWorkShowViewAnimListener extends AnimatorListenerAdapter {
    final ArApplyActivity.AllWorkFragment fragment;
    final boolean show;

    AllWorkShowViewAnimListener(ArApplyActivity.AllWorkFragment fragment, boolean show) {
        this.fragment = fragment;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

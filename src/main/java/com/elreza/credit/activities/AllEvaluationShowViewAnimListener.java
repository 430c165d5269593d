/*
 * When an animation ends, shows the fragment's progressView if visible is true and sets it to GONE
 * otherwise, fixing its state after the fade.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AllEvaluationShowViewAnimListener extends AnimatorListenerAdapter {
    final WorkRateActivity.AllEvaluationFragment fragment;
    final boolean visible;

    AllEvaluationShowViewAnimListener(WorkRateActivity.AllEvaluationFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

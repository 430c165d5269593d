/*
 * When an animation ends, sets the fragment's listContainer to GONE if hide is true and to VISIBLE
 * otherwise, so the final visibility is applied only after the fade has run.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AllEvaluationHideViewAnimListener extends AnimatorListenerAdapter {
    final WorkRateActivity.AllEvaluationFragment fragment;
    final boolean hide;

    AllEvaluationHideViewAnimListener(WorkRateActivity.AllEvaluationFragment fragment, boolean hide) {
        this.fragment = fragment;
        this.hide = hide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.listContainer.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}

/*
 * Sets the evaluation fragment's progress view when an animation ends: VISIBLE when the flag is
 * true and GONE when it is false, so its final state matches the requested one.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class EvaluationProgressShowListener extends AnimatorListenerAdapter {

    final WorkRateActivity.MyEvaluationFragment owner;
    final boolean visible;

    EvaluationProgressShowListener(WorkRateActivity.MyEvaluationFragment owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

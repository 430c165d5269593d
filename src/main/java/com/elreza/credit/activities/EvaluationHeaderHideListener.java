/*
 * Sets the evaluation fragment's list container to its final visibility when an animation ends. A
 * true flag makes it GONE and false makes it VISIBLE, the inverse of the progress view listener.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class EvaluationHeaderHideListener extends AnimatorListenerAdapter {

    final WorkRateActivity.MyEvaluationFragment owner;
    final boolean visible;

    EvaluationHeaderHideListener(WorkRateActivity.MyEvaluationFragment owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.listContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}

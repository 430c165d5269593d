package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AllEvaluationListHideAnimListener extends AnimatorListenerAdapter {
    final WorkRateActivity.AllEvaluationFragment fragment;
    final boolean visible;

    AllEvaluationListHideAnimListener(WorkRateActivity.AllEvaluationFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.listContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}

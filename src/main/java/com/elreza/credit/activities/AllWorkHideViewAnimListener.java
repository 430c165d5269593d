/*
 * When an animation ends, sets the fragment's listContainer to GONE if hide is true and VISIBLE
 * otherwise, so the final state follows the fade.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class AllWorkHideViewAnimListener extends AnimatorListenerAdapter {
    final ArApplyActivity.AllWorkFragment fragment;
    final boolean hide;

    AllWorkHideViewAnimListener(ArApplyActivity.AllWorkFragment fragment, boolean hide) {
        this.fragment = fragment;
        this.hide = hide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.listContainer.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}

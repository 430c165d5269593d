/*
 * Used by IDCActivity.showProgress as the progress view's fade listener. It repeats the visibility
 * set before the fade, after the alpha change finishes.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Counterpart for progressView: visible true means VISIBLE, applied only once the animation
 * finishes.
 */
class IdcShowViewAnimListener extends AnimatorListenerAdapter {
  final IDCActivity activity;
  final boolean visible;

  IdcShowViewAnimListener(IDCActivity activity, boolean visible) {
    this.activity = activity;
    this.visible = visible;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    activity.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}

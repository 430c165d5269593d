/*
 * Applies the final visibility when the animation ends: LogListActivity's progressView becomes
 * VISIBLE if visible is true and GONE if not.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowLogListAnimListener extends AnimatorListenerAdapter {
  final LogListActivity activity;
  final boolean visible;

  ShowLogListAnimListener(LogListActivity activity, boolean visible) {
    this.activity = activity;
    this.visible = visible;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    activity.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}

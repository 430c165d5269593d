/*
 * Applies the final visibility when the animation ends: LogListActivity's rootLayout becomes GONE
 * if hide is true and VISIBLE if not. The change happens after the animation, not before it.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideLogListAnimListener extends AnimatorListenerAdapter {
  final LogListActivity activity;
  final boolean hide;

  HideLogListAnimListener(LogListActivity activity, boolean hide) {
    this.activity = activity;
    this.hide = hide;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    activity.rootLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
  }
}

/*
 * Applies the final visibility when the animation ends: LoginActivity's progressView becomes
 * VISIBLE if visible is true and GONE if not.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowLoginAnimListener extends AnimatorListenerAdapter {
  final LoginActivity activity;
  final boolean visible;

  ShowLoginAnimListener(LoginActivity activity, boolean visible) {
    this.activity = activity;
    this.visible = visible;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    activity.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}

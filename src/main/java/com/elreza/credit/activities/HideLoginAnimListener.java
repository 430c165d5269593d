/*
 * Applies the final visibility when the animation ends: LoginActivity's formView becomes GONE if
 * hide is true and VISIBLE if not. The change happens after the animation, not before it.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideLoginAnimListener extends AnimatorListenerAdapter {
  final LoginActivity activity;
  final boolean hide;

  HideLoginAnimListener(LoginActivity activity, boolean hide) {
    this.activity = activity;
    this.hide = hide;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    activity.formView.setVisibility(hide ? View.GONE : View.VISIBLE);
  }
}

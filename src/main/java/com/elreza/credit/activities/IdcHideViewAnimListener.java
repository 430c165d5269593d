/*
 * Used by IDCActivity.showProgress as the form's fade listener. It reapplies the visibility that
 * showProgress already set, once the alpha fade completes.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Applies loginForm's final visibility only when the animation ends. When hide is true it becomes
 * GONE.
 */
class IdcHideViewAnimListener extends AnimatorListenerAdapter {
  final IDCActivity activity;
  final boolean hide;

  IdcHideViewAnimListener(IDCActivity activity, boolean hide) {
    this.activity = activity;
    this.hide = hide;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    activity.loginForm.setVisibility(hide ? View.GONE : View.VISIBLE);
  }
}

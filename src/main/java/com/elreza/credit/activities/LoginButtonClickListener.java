/*
 * Passes a click to LoginActivity.attemptLogin, the same call the keyboard editor action makes.
 */
package com.elreza.credit.activities;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {
  final LoginActivity activity;

  LoginButtonClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.attemptLogin();
  }
}

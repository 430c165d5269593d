/*
 * Opens RegActivity from LoginActivity for a result with request code 1.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {
  final LoginActivity activity;

  RegisterClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.startActivityForResult(new Intent(activity, RegActivity.class), 1);
  }
}

/*
 * Opens ForgetActivity from LoginActivity for a result, so the result comes back with request code
 * 2.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

class ForgetPasswordClickListener implements View.OnClickListener {
  final LoginActivity activity;

  ForgetPasswordClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.startActivityForResult(new Intent(activity, ForgetActivity.class), 2);
  }
}

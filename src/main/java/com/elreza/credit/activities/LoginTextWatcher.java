/*
 * Whenever the text changes, sets the right padding of the activity's forgetLayout to zero and
 * keeps the other three paddings as they are. beforeTextChanged and onTextChanged do nothing.
 */
package com.elreza.credit.activities;

import android.text.Editable;
import android.text.TextWatcher;

class LoginTextWatcher implements TextWatcher {
  final LoginActivity activity;

  LoginTextWatcher(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    activity.forgetLayout.setPadding(activity.forgetLayout.getPaddingLeft(), activity.forgetLayout.getPaddingTop(),
        0, activity.forgetLayout.getPaddingBottom());
  }
}

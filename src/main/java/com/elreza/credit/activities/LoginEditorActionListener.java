/*
 * Starts a login from the keyboard: when the editor action is the custom login action or IME_NULL,
 * it calls LoginActivity.attemptLogin.
 */
package com.elreza.credit.activities;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.elreza.credit.R;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
  final LoginActivity activity;

  LoginEditorActionListener(LoginActivity activity) {
    this.activity = activity;
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
    // IME_NULL is the id sent when Enter is pressed. Returning true consumes the event; returning
    // false leaves it to the default handling.
    if (id == R.id.login || id == EditorInfo.IME_NULL) {
      activity.attemptLogin();
      return true;
    }
    return false;
  }
}

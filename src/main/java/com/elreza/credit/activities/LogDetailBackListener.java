/*
 * Passes a click to LogDetailActivity.onBackPressed, so the view behaves like the system back
 * button.
 */
package com.elreza.credit.activities;

import android.view.View;

class LogDetailBackListener implements View.OnClickListener {
  final LogDetailActivity activity;

  LogDetailBackListener(LogDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onBackPressed();
  }
}

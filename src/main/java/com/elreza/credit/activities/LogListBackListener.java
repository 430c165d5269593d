/*
 * Passes a click to LogListActivity.onBackPressed, so the view behaves like the system back
 * button.
 */
package com.elreza.credit.activities;

import android.view.View;

class LogListBackListener implements View.OnClickListener {
  final LogListActivity activity;

  LogListBackListener(LogListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onBackPressed();
  }
}

/*
 * When run, clears HomeActivity's autoNavigate flag and then opens LoginActivity for a result with
 * request code 1.
 */
package com.elreza.credit.activities;

import android.content.Intent;

class HomeLoginRunnable implements Runnable {
  final HomeActivity activity;

  HomeLoginRunnable(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.autoNavigate = false;
    activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
  }
}

/*
 * UserDataLoadTask posts this after a failed login. It clears HomeActivity's autoNavigate flag and
 * opens LoginActivity for a result with request code 1.
 */
package com.elreza.credit.activities;

import android.content.Intent;

class NavigateToLoginRunnable implements Runnable {
  final UserDataLoadTask task;

  NavigateToLoginRunnable(UserDataLoadTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.activity.autoNavigate = false;
    task.activity.startActivityForResult(new Intent(task.activity, LoginActivity.class), 1);
  }
}

/*
 * UserDataLoadTask posts this after a successful login. It clears autoNavigate, starts
 * MainActivity and finishes HomeActivity so that going back does not return to it.
 */
package com.elreza.credit.activities;

import android.content.Intent;

class NavigateToMainRunnable implements Runnable {
  final UserDataLoadTask task;

  NavigateToMainRunnable(UserDataLoadTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.activity.autoNavigate = false;
    task.activity.startActivity(new Intent(task.activity, MainActivity.class));
    task.activity.finish();
  }
}

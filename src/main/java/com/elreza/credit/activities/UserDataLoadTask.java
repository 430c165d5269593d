/*
 * Logs in with stored credentials in the background, then sends HomeActivity on to MainActivity or
 * LoginActivity. doInBackground starts LoginTask.login and checks isLoggedIn every 200 ms until it
 * succeeds or the time limit is passed. If the first credential is "-1", the login is skipped and
 * the result is false. onPostExecute then waits out whatever remains of a 3-second minimum before
 * posting the navigation.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.elreza.credit.util.LoginTask;

class UserDataLoadTask extends AsyncTask<Void, Void, Boolean> {
  /**
   * Goes up by 200 only after a sleep that was not interrupted. onPostExecute reads it too.
   */
  int waitedMillis = 0;
  final HomeActivity activity;

  UserDataLoadTask(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  protected Boolean doInBackground(Void... params) {
    String[] credentials = LoginTask.loadCredentials(activity);

    if (!"-1".equals(credentials[0])) {
      LoginTask.login(activity, credentials[1], credentials[2]);

      do {
        try {
          Thread.sleep(200);
          waitedMillis += 200;
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        // The limit is checked after each sleep and before isLoggedIn. So with no interruptions
        // the task gives up at 30200 ms, after 151 sleeps.
        if (waitedMillis > 30 * 1000) {
          return false;
        }
      } while (!LoginTask.isLoggedIn());

      return true;
    } else {
      return false;
    }
  }

  @Override
  protected void onPostExecute(Boolean success) {
    super.onPostExecute(success);

    // For example, if the login is seen after 1000 ms, navigation waits 2000 ms more. A timed-out
    // run goes up to 30200, which is clamped to 0.
    int delayed = 3000 - waitedMillis;
    if (delayed < 0) delayed = 0;
    if (success) {
      activity.handler.postDelayed(new NavigateToMainRunnable(this), delayed);
    } else {
      activity.handler.postDelayed(new NavigateToLoginRunnable(this), delayed);
      Toast.makeText(activity, "用户数据获取失败，部分功能可能不正常，请尝试重启APP！", Toast.LENGTH_SHORT).show();
    }
  }
}

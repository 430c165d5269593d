/*
 * Runs a login off the UI thread for SettingsActivity, using the email and password extras from
 * the intent. It starts the shared login in util.LoginTask, polls every 100 ms until that no
 * longer reports logging in, then reads the cached user and turns its code into a result and a
 * toast message. On success the activity finishes; otherwise only its progress dialog is
 * dismissed.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.elreza.credit.bean.User;

/** @Description 登录AsyncTask */
class LoginTask extends AsyncTask<Void, Void, Boolean> {
    private final Intent intent;
    private String message;
    private final SettingsActivity activity;

    LoginTask(SettingsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return login(voids);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        handleLoginResult(aBoolean);
    }

    protected Boolean login(Void... voids) {
        boolean result = false;
        try {
            activity.loggingIn = true;
            com.elreza.credit.util.LoginTask.login(activity, intent.getStringExtra("email"), intent.getStringExtra("password"));
            // An interrupt during either sleep returns false and leaves message unset, so the
            // toast has no text.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return false;
            }
            while (com.elreza.credit.util.LoginTask.isLoggingIn()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return false;
                }
            }
            User user = com.elreza.credit.util.LoginTask.getCachedUser();
            if (user != null) {
                // Code "0" means success. Code "400" with a non-empty server message shows that
                // message. Any other code, or no cached user, gets the generic failure text.
                if ("0".equals(user.getCode())) {
                    message = "登陆成功！";
                    result = true;
                } else if ("400".equals(user.getCode()) && !TextUtils.isEmpty(user.getMessage())) {
                    message = user.getMessage();
                } else {
                    message = "登陆失败，请稍后再试！";
                }
            } else {
                message = "登陆失败，请稍后再试！";
            }
        } catch (Exception e) {
            message = "登陆失败，请稍后再试！";
        } finally {
            // The finally block clears loggingIn even when an interrupt or exception ends the
            // background step early.
            activity.loggingIn = false;
        }
        return result;
    }

    protected void handleLoginResult(Boolean aBoolean) {
        if (aBoolean) {
            activity.finish();
        } else {
            activity.progressDialog.dismiss();
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}

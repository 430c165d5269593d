/*
 * Makes sure project user data is loaded before WorkRateDetailActivity shows its content.
 * checkUser runs ProjectUserLoader.loadProjectUsers with the activity, userType and userId on the
 * worker thread. On success onLoginResult shows the fragment chosen by userType and hides the
 * progress view. Otherwise it finishes the activity.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;

import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.ProjectUserLoader;

class WorkRateDetailLoadTask extends AsyncTask<Void, Void, Boolean> {

    public Renyuan user;
    final WorkRateDetailActivity activity;
    final int userType;
    final int userId;

    WorkRateDetailLoadTask(WorkRateDetailActivity activity, int userType, int userId) {
        this.activity = activity;
        this.userType = userType;
        this.userId = userId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return checkUser(params);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        onLoginResult(success);
    }

    protected Boolean checkUser(Void... params) {
        return ProjectUserLoader.loadProjectUsers(activity, userType, userId);
    }

    protected void onLoginResult(Boolean success) {
        if (success) {
            activity.showFragment(userType);
            activity.showProgress(false);
        } else {
            activity.finish();
        }
    }
}

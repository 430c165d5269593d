/*
 * Runs in the background from HomeFragment.onCreateView. It polls every 300 ms until a logged-in
 * user exists, stores that user's id in the fragment, then calls loadMessages on the UI thread.
 * Polling has no timeout, and an interruption is printed and polling continues.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;

import com.elreza.credit.util.LoginTask;

class UserIdLoadTask extends AsyncTask<Void, Void, Boolean> {
    final HomeFragment home;

    UserIdLoadTask(HomeFragment home) {
        this.home = home;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        while(LoginTask.getLoggedInUser()==null){
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        home.userId = LoginTask.getLoggedInUser().getUser_info().getUser_id();
        return false;
    }

    @Override
    protected void onPostExecute(Boolean f) {
        finishLoad(f);
    }

    protected void finishLoad(Boolean f) {
        super.onPostExecute(f);
        home.loadMessages();
    }
}

/*
 * Background task that waits for a logged-in user and then builds the message tabs of the parent
 * MessageFragment. doInBackground polls LoginTask every 300 ms until it returns a user.
 * onPostExecute then runs on the UI thread and touches the fragment's views.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;

import com.elreza.credit.util.LoginTask;

class MessageTabsInitTask extends AsyncTask<Void, Void, Boolean> {
    final MessageFragment parent;

    MessageTabsInitTask(MessageFragment parent) {
        super();
        this.parent = parent;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // wait until the logged-in user is available
        while (LoginTask.getLoggedInUser() == null) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The value is never read, since onPostExecute does the same work whatever it receives.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean b) {
        super.onPostExecute(b);
        // The adapter is created here rather than in the background because it uses the activity's
        // fragment manager and must exist before the tabs are linked to the pager.
        parent.pagerAdapter = parent.new TabsPagerAdapter(parent.getActivity().getSupportFragmentManager(), parent.getActivity());
        parent.viewPager.setAdapter(parent.pagerAdapter);
        parent.tabLayout.setupWithViewPager(parent.viewPager);
        parent.showProgress(false);
    }
}

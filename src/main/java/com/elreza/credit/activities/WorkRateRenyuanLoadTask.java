/*
 * Loads the project's users in the background through ProjectUserLoader, then either reveals
 * WorkRateActivity's pager and tabs or closes the activity when loading fails.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;

import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.ProjectUserLoader;

class WorkRateRenyuanLoadTask extends AsyncTask<Void, Void, Boolean> {

    final WorkRateActivity activity;
    public Renyuan renyuan;

    WorkRateRenyuanLoadTask(WorkRateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadData(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onLoaded(result);
    }

    protected Boolean loadData(Void... param) {
        return ProjectUserLoader.loadProjectUsers(activity, activity.projectId, activity.userId);
    }

    protected void onLoaded(Boolean result) {
        if (result) {
            // The adapter is attached only once users are loaded, and the tabs are set up after it
            // so they read its pages.
            activity.viewPager.setAdapter(activity.pagerAdapter);
            activity.tabLayout.setupWithViewPager(activity.viewPager);
            activity.showProgress(false);
            // Type 1 opens on the second tab, index 1.
            if (activity.type == 1) {
                activity.viewPager.setCurrentItem(1);
            }
        } else {
            activity.finish();
        }
    }
}

/*
 * Loads a project's users in the background for ArApplyActivity, then builds its tabbed pages or
 * closes the activity. The loader's boolean result alone decides between the two outcomes.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;

import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.ProjectUserLoader;

class ArApplyLoadTask extends AsyncTask<Void, Void, Boolean> {

    public Renyuan renyuan;

    final ArApplyActivity activity;

    ArApplyLoadTask(ArApplyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return ProjectUserLoader.loadProjectUsers(activity, activity.proId, activity.userId);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        // The adapter and tabs are attached only after a successful load. When type is 1, the
        // second tab is selected; otherwise the first tab stays selected.
        if (success) {
            activity.viewPager.setAdapter(activity.pagerAdapter);
            activity.tabLayout.setupWithViewPager(activity.viewPager);
            activity.showProgress(false);
            if (activity.type == 1) {
                activity.viewPager.setCurrentItem(1);
            }
        } else {
            // A failed load closes the screen rather than showing empty tabs.
            activity.finish();
        }
    }
}

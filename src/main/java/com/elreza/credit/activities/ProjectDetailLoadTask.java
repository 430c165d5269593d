/*
 * AsyncTask that loads project details for ProFragment. The background step polls every 200 ms
 * until a logged-in user exists and then calls the fragment's loadDetail. The UI step refreshes
 * the fragment only when a detail came back.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;

import com.elreza.credit.bean.ProjectDetail;
import com.elreza.credit.util.LoginTask;

class ProjectDetailLoadTask extends AsyncTask<Void, Void, ProjectDetail> {
    final ProFragment fragment;

    ProjectDetailLoadTask(ProFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ProjectDetail doInBackground(Void... params) {
        return doLoad(params);
    }

    @Override
    protected void onPostExecute(ProjectDetail result) {
        onDetailLoaded(result);
    }

    protected ProjectDetail doLoad(Void... params) {
        // Wait until a logged-in user is available
        while (LoginTask.getLoggedInUser() == null) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                // An interrupt is only logged, so the loop keeps waiting.
                e.printStackTrace();
            }
        }
        return fragment.loadDetail(fragment.getActivity(), true);
    }

    protected void onDetailLoaded(ProjectDetail detail) {
        super.onPostExecute(detail);
        // A null detail skips the refresh, so the fragment keeps its old data.
        if (detail != null) {
            fragment.refreshData();
        }
    }
}

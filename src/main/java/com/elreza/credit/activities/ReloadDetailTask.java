/*
 * Forces a fresh project detail fetch on a worker thread and, if one arrives, redraws ProFragment
 * through refreshData.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;

import com.elreza.credit.bean.ProjectDetail;

class ReloadDetailTask extends AsyncTask<Void, Void, ProjectDetail> {
    final ProFragment fragment;

    ReloadDetailTask(ProFragment fragment) {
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
        return fragment.loadDetail(fragment.getActivity(), true);
    }

    /**
     * A null result, which comes from any failure in loadDetail, leaves the views unchanged.
     */
    protected void onDetailLoaded(ProjectDetail detail) {
        super.onPostExecute(detail);
        if (detail != null) {
            fragment.refreshData();
        }
    }
}

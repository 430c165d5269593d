/*
 * Fills DataListActivity's list in the background according to its type. Types 1 and 2 read a
 * bundled JSON asset, and types 3 and 4 fetch JSON from the server; in every case RaceTypeToken
 * tells Gson to parse into Race. onPostExecute either shows the list or closes the page.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elreza.credit.bean.Race;
import com.elreza.credit.util.CommonUtils;

import java.lang.reflect.Type;

class DataListLoadTask extends AsyncTask<Void, Void, Boolean> {
    final DataListActivity activity;

    DataListLoadTask(DataListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // One Race type serves every source, and each case reads a different getter from it.
        Type t = new RaceTypeToken(this).getType();
        Race r;
        switch (activity.type) {
            case 1:
            case 2:
                // Only types 1 and 2 reach this line, and both parse the asset named by the
                // activity's fileName.
                r = gson.fromJson(activity.readAsset(activity.fileName), t);
                activity.items.clear();
                switch (activity.type) {
                    case 1:
                        activity.items.addAll(r.getRace());
                        break;
                    case 2:
                        // Provinces become the visible items. Cities are kept in records for
                        // DataListFilterTask to narrow later.
                        activity.items.addAll(r.getProvince());
                        activity.records.clear();
                        activity.records.addAll(r.getCity());
                        break;
                }
                result = true;
                break;
            case 3:
                // The millisecond timestamp makes each request URL unique, so a cached response is
                // not reused.
                String responseString = CommonUtils.fetchUrl("http://www.app-server.example:3000/v1/common/jobs?r=" + System.currentTimeMillis());
                // An empty or null response leaves result false, so the page is closed.
                if (!TextUtils.isEmpty(responseString)) {
                    r = gson.fromJson(responseString, t);
                    activity.items.clear();
                    activity.items.addAll(r.getJobs());
                    result = true;
                }
                break;
            case 4:
                String responseString2 = CommonUtils.fetchUrl("http://www.app-server.example:3000/v1/common/companies?r=" + System.currentTimeMillis());
                if (!TextUtils.isEmpty(responseString2)) {
                    r = gson.fromJson(responseString2, t);
                    activity.items.clear();
                    activity.items.addAll(r.getCompanies());
                    result = true;
                }
                break;
            // An unknown type loads nothing but still reports success, so the list shows whatever
            // items already held.
            default:
                result = true;
                break;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // On success the list is redrawn and the loading view is hidden; on failure the page
        // closes with no result set.
        if (result) {
            activity.adapter.notifyDataSetChanged();
            activity.showLoading(false);
        } else {
            // 加载失败关闭页面
            activity.finish();
        }
    }
}

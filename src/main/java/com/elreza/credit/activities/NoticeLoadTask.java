/*
 * Loads the first page of a project's notices into a NotListActivity. In the background it fetches
 * and parses the list, stores the parsed Notice on the activity and appends its items to
 * activity.notices. On the UI thread it adds the load-more footer when the reply has a next page,
 * refreshes the adapter and hides the progress view. If the load fails, it closes the activity.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elreza.credit.bean.Notice;
import com.elreza.credit.util.CommonUtils;

import java.lang.reflect.Type;

class NoticeLoadTask extends AsyncTask<Void, Void, Boolean> {

    final NotListActivity activity;

    NoticeLoadTask(NotListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchFirstPage(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onFirstPageLoaded(result);
    }

    protected Boolean fetchFirstPage(Void... params) {
        boolean ret = false;
        try {
            // The r parameter carries the current time in milliseconds, so no two requests use the
            // same URL.
            String result = CommonUtils.fetchUrl("http://api.example:3000/v1/project/notices?project_id="
                    + activity.projectId + "&user_id=" + activity.userId + "&r=" + System.currentTimeMillis());
            if (!TextUtils.isEmpty(result)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type type = new NoticeLoadTypeToken(this).getType();
                activity.notice = gson.fromJson(result, type);
                // A null parse result makes getCode throw; the catch block then leaves ret false.
                if ("0".equals(activity.notice.getCode())) {
                    ret = true;
                    // Items are appended without clearing, so this relies on the list being empty
                    // before the first load.
                    activity.notices.addAll(activity.notice.getNotices());
                } else ret = false;
            } else ret = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    protected void onFirstPageLoaded(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            // The footer count check stops a second footer from being added when one is already
            // present.
            if (!TextUtils.isEmpty(activity.notice.getNext_page())
                    && activity.listView.getFooterViewsCount() < 1) {
                activity.listView.addFooterView(activity.footerView);
            }
            activity.adapter.notifyDataSetChanged();
            activity.showProgress(false);
        } else {
            // Any failure to load the first page closes the screen instead of showing an empty
            // list.
            activity.finish();
        }
    }

}

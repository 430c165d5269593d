/*
 * Reloads the first page of a project's notices and replaces the NotListActivity's list with it.
 * The background step fetches and parses the reply into activity.notice. The UI step brings the
 * footer in line with the new next_page, resets loading, swaps the list contents and refreshes the
 * adapter. On failure nothing on screen changes.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elreza.credit.bean.Notice;
import com.elreza.credit.util.CommonUtils;

import java.lang.reflect.Type;

class NoticeRefreshTask extends AsyncTask<Void, Void, Boolean> {

    final NotListActivity activity;

    NoticeRefreshTask(NotListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchRefresh(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onRefreshed(result);
    }

    protected Boolean fetchRefresh(Void... params) {
        boolean ret = false;
        try {
            String result = CommonUtils
                    .fetchUrl("http://api.example:3000/v1/project/notices?project_id="
                            + activity.projectId + "&user_id="
                            + activity.userId + "&r=" + System.currentTimeMillis());
            if (!TextUtils.isEmpty(result)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type type = new NoticeRefreshTypeToken(this).getType();
                activity.notice = gson.fromJson(result, type);
                if ("0".equals(activity.notice.getCode())) {
                    ret = true;
                } else {
                    ret = false;
                }
            } else {
                ret = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    protected void onRefreshed(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            String nextPage = activity.notice.getNext_page();
            // The footer is kept in step with the reply: it is added if a next page exists and no
            // footer is shown, and removed if no next page exists and one is shown; otherwise it
            // is left alone.
            if (!TextUtils.isEmpty(nextPage)
                    && activity.listView.getFooterViewsCount() < 1) {
                activity.listView.addFooterView(activity.footerView);
            } else if (TextUtils.isEmpty(nextPage)
                    && activity.listView.getFooterViewsCount() > 0) {
                activity.listView.removeFooterView(activity.footerView);
            }
            // Resetting loading lets paging start again from the fresh first page.
            activity.loading = false;
            // Clearing before addAll makes the list contain only the refreshed page, with no
            // duplicates of earlier items.
            activity.notices.clear();
            activity.notices.addAll(activity.notice.getNotices());
            activity.adapter.notifyDataSetChanged();
            activity.showProgress(false);
        }
    }

}

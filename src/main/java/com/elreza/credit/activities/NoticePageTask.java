/*
 * Fetches one further page of notices, named by the page string, for a NotListActivity. It
 * replaces activity.notice with the parsed reply, then on the UI thread appends the new items and
 * updates the footer and the loading flag.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elreza.credit.bean.Notice;
import com.elreza.credit.util.CommonUtils;

import java.lang.reflect.Type;

class NoticePageTask extends AsyncTask<Object, Void, Boolean> {

    final NotListActivity activity;
    /**
     * Page token passed verbatim as the page query parameter, typically the previous reply's
     * next_page value.
     */
    final String page;

    NoticePageTask(NotListActivity activity, String page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return fetchPage(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onPageLoaded(result);
    }

    protected Boolean fetchPage(Object... params) {
        boolean ret = false;
        try {
            String result = CommonUtils.fetchUrl("http://api.example:3000/v1/project/notices?project_id="
                    + activity.projectId + "&user_id=" + activity.userId
                    + "&page=" + this.page + "&r=" + System.currentTimeMillis());
            if (!TextUtils.isEmpty(result)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type type = new NoticePageTypeToken(this).getType();
                activity.notice = gson.fromJson(result,
                        type);
                // Unlike the first-page load, items are not added here but in onPageLoaded on the
                // UI thread, after the footer is adjusted.
                if ("0".equals(activity.notice.getCode())) {
                    ret = true;
                } else ret = false;
            } else ret = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    protected void onPageLoaded(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            // With a further page, loading is reset to false so the next page can be requested. On
            // the last page the footer is removed and loading is left as it is.
            if (!TextUtils.isEmpty(activity.notice.getNext_page())) {
                activity.loading = false;
            } else {
                activity.listView.removeFooterView(activity.footerView);
            }
            // New items are appended after the existing ones, so the list grows page by page.
            activity.notices.addAll(activity.notice.getNotices());
            activity.adapter.notifyDataSetChanged();
            activity.showProgress(false);
        } else {
            // On failure only the footer is removed; loading is not reset and the list keeps its
            // current items.
            if (activity.listView.getFooterViewsCount() > 0) {
                activity.listView.removeFooterView(activity.footerView);
            }
        }
    }

}

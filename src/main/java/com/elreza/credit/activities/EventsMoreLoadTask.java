/*
 * Fetches the next page of pending events for the scroll listener and appends it to the fragment's
 * list. It sends the stored parent.fragment.keyword as the page parameter and replaces it with the
 * reply's next-page token. Like the first-page load, it fetches users for projects that still lack
 * them.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elreza.credit.bean.Events;
import com.elreza.credit.util.AAApplication;
import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.ProjectUserLoader;

import java.net.URLEncoder;
import java.util.HashSet;

class EventsMoreLoadTask extends AsyncTask<Void, Void, Boolean> {

    Events events;
    private String errorMsg;

    final MessageFragment.NotApplyFragment.NotApplyScrollListener parent;

    EventsMoreLoadTask(MessageFragment.NotApplyFragment.NotApplyScrollListener parent) {

        this.parent = parent;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            String url = "http://www.api.example:3000/v1/event/events?user_name=" + URLEncoder.encode(parent.fragment.userCredentials[1]) + "&passwd=" + URLEncoder.encode(parent.fragment.userCredentials[2]) + "&page=" + parent.fragment.keyword + "&r=" + System.currentTimeMillis();
            String result = CommonUtils.fetchUrl(url);
            if (!TextUtils.isEmpty(result)) {
                events = new com.google.gson.Gson().fromJson(result, new EventsMoreTypeToken(this).getType());
                // Code "0" counts as success. Any other code leaves the list unchanged.
                if ("0".equals(events.getCode())) {
                    parent.fragment.keyword = events.getNext_page();
                    // The set limits user loading to one call per distinct project on this page.
                    HashSet<Integer> hashSet = new HashSet<>();
                    for (Events.Event event : events.getEvents()) {
                        hashSet.add(event.getProject_id());
                    }
                    for (Integer proId : hashSet) {
                        if (AAApplication.getProInfo(proId).getRenyuan() == null)
                            ProjectUserLoader.loadProjectUsers(parent.fragment.getActivity(), proId, parent.fragment.userId);
                    }
                    return true;
                } else {
                    errorMsg = events.getMsg();
                }
            } else {
                errorMsg = "待办事项获取失败！";
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        if (success) {
            // Unlike the first-page load, this appends to the existing events and keeps what is
            // already in the list.
            parent.fragment.events.addAll(events.getEvents());
            parent.fragment.eventAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(parent.fragment.keyword)
                    && parent.fragment.listView.getFooterViewsCount() < 1) {
                parent.fragment.listView.addFooterView(parent.fragment.footerView);
            }
            parent.fragment.showProgress(false);
        }
        // The footer is removed when the last page has been reached or the fetch failed, so a
        // failed page stops further "load more" attempts.
        if ((TextUtils.isEmpty(parent.fragment.keyword) || !success) && parent.fragment.listView.getFooterViewsCount() > 0) {
            parent.fragment.listView.removeFooterView(parent.fragment.footerView);
        }
        // The flag is reset in every case, so the scroll listener can start another load.
        parent.fragment.loadingMore = false;
    }
}

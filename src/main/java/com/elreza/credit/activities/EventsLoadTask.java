package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.elreza.credit.bean.Events;
import com.elreza.credit.util.AAApplication;
import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.ProjectUserLoader;

import java.net.URLEncoder;
import java.util.HashSet;

/**
 * Fetches the first page of pending events and replaces the fragment's list with it. In the
 * background it parses the JSON reply with Gson. It also stores the next-page token in
 * parent.keyword and loads users for any project that lacks them, and onPostExecute then updates
 * the footer, the list and the refresh indicator.
 */
class EventsLoadTask extends AsyncTask<Void, Void, Boolean> {
    Events events;
    /**
     * This default message is what the user sees when an exception escapes, because the catch
     * block leaves errorMsg unchanged.
     */
    private String errorMsg = "人员数据获取失败！";

    final MessageFragment.NotApplyFragment parent;

    EventsLoadTask(MessageFragment.NotApplyFragment parent) {

        this.parent = parent;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // The timestamp parameter makes every request URL unique.
            String url = "http://www.api.example:3000/v1/event/events?user_name=" + URLEncoder.encode(parent.userCredentials[1]) + "&passwd=" + URLEncoder.encode(parent.userCredentials[2]) + "&r=" + System.currentTimeMillis();
            String result = CommonUtils.fetchUrl(url);
            if (!TextUtils.isEmpty(result)) {
                events = new com.google.gson.Gson().fromJson(result, new EventsTypeToken(this).getType());
                // Only code "0" counts as success. Any other code shows the server's own message.
                if ("0".equals(events.getCode())) {
                    // An empty next-page token means there are no more pages, and later steps use
                    // that to remove the footer.
                    parent.keyword = events.getNext_page();
                    // Project ids are deduplicated so each project's users load at most once. For
                    // example, events from projects 5, 5 and 7 give the set {5, 7} and at most two
                    // loads.
                    HashSet<Integer> hashSet = new HashSet<Integer>();
                    for (Events.Event event : events.getEvents()) {
                        hashSet.add(event.getProject_id());
                    }
                    for (Integer proId : hashSet) {
                        if (AAApplication.getProInfo(proId).getRenyuan() == null)
                            ProjectUserLoader.loadProjectUsers(parent.getActivity(), proId, parent.userId);
                    }
                    return true;
                } else {
                    errorMsg = events.getMsg();
                }
            } else {
                errorMsg = "待办事项获取失败！";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        if (success) {
            // The footer is shown only while a next page exists, and it is never added twice.
            if (!TextUtils.isEmpty(parent.keyword)
                    && parent.listView.getFooterViewsCount() < 1) {
                parent.listView.addFooterView(parent.footerView);
            } else if (TextUtils.isEmpty(parent.keyword)
                    && parent.listView.getFooterViewsCount() > 0) {
                parent.listView.removeFooterView(parent.footerView);
            }
            // The list is cleared before the new events are added, because this is a full reload
            // and not an append.
            parent.events.clear();
            parent.events.addAll(events.getEvents());
            parent.eventAdapter.notifyDataSetChanged();
            parent.loadingMore = false;
            parent.showProgress(false);
        } else {
            // Any failure closes the screen and then shows errorMsg.
            parent.getActivity().finish();
            Toast.makeText(parent.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
        // This runs on both success and failure, so the spinner always stops after a
        // pull-to-refresh.
        if (parent.refreshLayout.isRefreshing()) {
            Toast.makeText(parent.getActivity(), "刷新完成！", Toast.LENGTH_SHORT).show();
            parent.refreshLayout.setRefreshing(false);
        }
    }
}

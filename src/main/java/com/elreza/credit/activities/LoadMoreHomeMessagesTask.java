/*
 * Fetches the next page of home messages in the background and appends it to the fragment's list
 * on the UI thread. doInBackground builds the request from owner.fragment's userId and nextPage,
 * parses the reply into Messages, and on code "0" moves nextPage forward. onPostExecute then adds
 * the rows, refreshes the adapter, attaches or removes the footer depending on whether nextPage is
 * empty, and always clears loadingMore. All state is shared through owner.fragment, so the
 * fragment must outlive the task.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elreza.credit.bean.Messages;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.CommonUtils;

class LoadMoreHomeMessagesTask extends AsyncTask<Void, Void, Boolean>{

    final HomeFragment.ScrollListener owner;
    public Renyuan person;
    Messages messages;

    LoadMoreHomeMessagesTask(HomeFragment.ScrollListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(Void[] params) {
        boolean result = false;
        try {
            // The r parameter is the current time in milliseconds, so no two requests share a URL.
            String url = "http://www.server.example:3000/v1/message/home_messages?user_id="+owner.fragment.userId+"&page=" + owner.fragment.nextPage + "&r=" + System.currentTimeMillis();
            String json = CommonUtils.fetchUrl(url);
            if (!TextUtils.isEmpty(json)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                messages = gson.fromJson(json, new LoadMoreHomeMessagesTypeToken(this).getType());
                // Only code "0" counts as success. Any other code leaves nextPage unchanged and
                // the result false.
                if ("0".equals(messages.getCode())) {
                    owner.fragment.nextPage = messages.getNext_page();
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // A failed or rejected response leaves the list and the loading indicator as they were.
        // The footer check and the flag reset below still run.
        if (success) {
            owner.fragment.messages.addAll(messages.getMessages());
            owner.fragment.adapter.notifyDataSetChanged();
            // The footer is added only while another page exists and none is attached yet, so
            // repeated successes never stack two footers.
            if (!TextUtils.isEmpty(owner.fragment.nextPage) && owner.fragment.listView.getFooterViewsCount() < 1) {
                owner.fragment.listView.addFooterView(owner.fragment.footerView);
            }
            owner.fragment.showLoading(false);
        }
        // An empty nextPage marks the last page. The footer is then removed whether or not this
        // load succeeded.
        if (TextUtils.isEmpty(owner.fragment.nextPage) && owner.fragment.listView.getFooterViewsCount() > 0) {
            owner.fragment.listView.removeFooterView(owner.fragment.footerView);
        }
        // Reset in every outcome, so a later scroll can request a page again.
        owner.fragment.loadingMore = false;
    }
}

/*
 * Loads the first page of unread messages for fragment.userId off the UI thread and replaces the
 * fragment's list with it. doInBackground fetches and parses the JSON into messages and saves the
 * server's next-page key in fragment.keyword. onPostExecute, on the UI thread, refills the
 * adapter, shows or removes the footer according to that key, clears loadingMore and ends the
 * refresh spinner. The task works directly on the fragment's shared list, adapter, keyword, flags
 * and views.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.elreza.credit.activities.MessageFragment.UnreadMessageFragment;
import com.elreza.credit.bean.Messages;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.CommonUtils;

import java.lang.reflect.Type;

class LoadUnreadMessagesTask extends AsyncTask<Void, Void, Boolean> {

    final UnreadMessageFragment fragment;
    /**
     * Parsed response, read by showResult only after success.
     */
    Messages messages;
    public Renyuan user;

    LoadUnreadMessagesTask(UnreadMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchMessages(params);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        showResult(success);
    }

    protected Boolean fetchMessages(Void... params) {
        // Stays false unless the body is non-empty, parses, and has code "0". Exceptions are
        // caught and logged, including the NullPointerException from calling getCode on a null
        // parse.
        boolean success = false;
        // The r parameter adds the current time so each URL differs.
        try{
            // 加载列表数据
            String url = "http://www.credit.example:3000/v1/message/unread_messages?user_id=" + fragment.userId + "&r=" + System.currentTimeMillis();
            String jsonString = CommonUtils.fetchUrl(url);// 根据网络API返回的jsonstring
            if (!TextUtils.isEmpty(jsonString)) {
                Type type = new LoadUnreadMessagesTypeToken(this).getType();
                messages = new com.google.gson.Gson().fromJson(jsonString, type);
                // 解析数据
                if("0".equals(messages.getCode())){
                    // 取得下一页关键字
                    fragment.keyword = messages.getNext_page();
                    // The next key may be empty or null when this is the only page; showResult
                    // then removes the footer.
                    success = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    protected void showResult(Boolean success){
        if (success) {
            // Clearing before adding makes the load a replacement, so a refresh never duplicates
            // entries.
            fragment.messages.clear();
            fragment.messages.addAll(messages.getMessages());
            fragment.messageAdapter.notifyDataSetChanged();
            // 添加或者移除列表底部视图
            if (!TextUtils.isEmpty(fragment.keyword) && fragment.listView.getFooterViewsCount() < 1) {
                // Example: key "2" with no footer adds one; an empty key with a footer removes it;
                // other states need no change.
                fragment.listView.addFooterView(fragment.footerView);
            } else if (TextUtils.isEmpty(fragment.keyword) && fragment.listView.getFooterViewsCount() > 0) {
                fragment.listView.removeFooterView(fragment.footerView);
            }

            // Clears loadingMore alongside the progress view.
            fragment.loadingMore = false;
            fragment.showProgress(false);

        } else {
            // Failure keeps existing rows, footer and keyword and only shows a toast.
            Toast.makeText(fragment.getActivity(), "未读消息获取失败！", Toast.LENGTH_SHORT).show();
        }

        // Runs on both outcomes, so a swipe-started refresh always stops; other loads show no
        // completion toast.
        if (fragment.refreshLayout.isRefreshing()) {
            Toast.makeText(fragment.getActivity(), "刷新完成！", Toast.LENGTH_SHORT).show();
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}

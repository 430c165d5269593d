/*
 * Fetches the next page of system messages off the UI thread and appends it to the owning
 * fragment's list. fetchNextPage requests the page named by owner.keyword and writes the server's
 * next key back. showResult then grows the adapter, keeps or removes the footer by that key, and
 * always clears owner.loadingMore. Fragment state is reached through the scroll listener's owner,
 * and keyword must already come from a first-page load.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elreza.credit.activities.MessageFragment.SystemMessageFragment.SystemScrollListener;
import com.elreza.credit.bean.Messages;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.CommonUtils;

import java.lang.reflect.Type;

class LoadMoreSysMessagesTask extends AsyncTask<Void, Void, Boolean> {

    public Renyuan user;
    /**
     * Scroll listener that launched the task; its owner holds the list, adapter, keyword and flags
     * used here.
     */
    final SystemScrollListener fragment;
    /**
     * Parsed page, used only when fetchNextPage succeeded.
     */
    Messages messages;

    LoadMoreSysMessagesTask(SystemScrollListener fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchNextPage(params);
    }

    protected void onPostExecute(final Boolean success) {
        showResult(success);
    }

    protected Boolean fetchNextPage(Void... params) {
        boolean success = false;
        try{
            // The page parameter carries the saved key; r appends the current time so every URL
            // differs.
            String url = "http://www.credit.example:3000/v1/message/sys_messages?user_id=" + fragment.owner.userId + "&page=" + fragment.owner.keyword + "&r=" + System.currentTimeMillis();
            String jsonString = CommonUtils.fetchUrl(url);
            if (!TextUtils.isEmpty(jsonString)) {
                Type type = new LoadMoreSysMessagesTypeToken(this).getType();
                messages = new com.google.gson.Gson().fromJson(jsonString, type);
                // 解析数据
                if("0".equals(messages.getCode())) {
                    // 取得下一页关键字
                    fragment.owner.keyword = messages.getNext_page();
                    // Code "0" is the only success; a next key that is empty or null means no more
                    // pages.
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
            // Adds the new rows after the existing ones, without clearing.
            fragment.owner.messages.addAll(messages.getMessages());
            fragment.owner.messageAdapter.notifyDataSetChanged();
            // 添加列表底部视图
            if (!TextUtils.isEmpty(fragment.owner.keyword) && fragment.owner.listView.getFooterViewsCount() < 1) {
                // Guarded by the footer count, so the footer is added once at most.
                fragment.owner.listView.addFooterView(fragment.owner.footerView);
            }
            fragment.owner.showProgress(false);
        }

        // 移除列表底部视图
        if (TextUtils.isEmpty(fragment.owner.keyword) && fragment.owner.listView.getFooterViewsCount() > 0) {
            fragment.owner.listView.removeFooterView(fragment.owner.footerView);
        }

        // 加载完毕后调用
        fragment.owner.loadingMore = false;
    }
}

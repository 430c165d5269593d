/*
 * Loads the home screen list for HomeFragment off the main thread. It fetches the user's messages,
 * puts a header row first and, if that worked, an announcement carousel row above it, collecting
 * everything in rows. showResult then copies rows into the fragment's list on the main thread,
 * updates the load-more footer from next_page and ends any running swipe refresh. The fragment's
 * adapter, list view, footer, nextPage and loadingMore are shared state this task writes.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.elreza.credit.bean.Announcement;
import com.elreza.credit.bean.Messages;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

class LoadHomeMessagesTask extends AsyncTask<Void, Void, Boolean> {

    public Renyuan user;
    /**
     * Filled on the background thread and read only after the work finishes, in showResult.
     */
    final List<Messages.Message> rows = new ArrayList<>();
    final HomeFragment home;

    LoadHomeMessagesTask(HomeFragment home) {
        this.home = home;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchHomeMessages(params);
    }

    @Override
    protected void onPostExecute(Boolean f) {
        showResult(f);
    }

    protected Boolean fetchHomeMessages(Void... params) {
        boolean f = true;
        try {
            // The timestamp parameter makes every request URL unique, so no cached reply for an
            // earlier URL is reused.
            String url = "http://api.server.example:3000/v1/message/home_messages?user_id=" + home.userId + "&r=" + System.currentTimeMillis();
            String result = CommonUtils.fetchUrl(url);
            if (!TextUtils.isEmpty(result)) {
                com.google.gson.Gson parser = new com.google.gson.Gson();
                Messages messages = parser.fromJson(result, new HomeMessagesTypeToken(this).getType());
                // A reply that parses to null throws here and lands in the catch, which marks the
                // load failed.
                if ("0".equals(messages.getCode())) {
                    home.adapter.loadProject();
                    rows.addAll(messages.getMessages());
                    // nextPage decides in showResult whether the load-more footer is shown.
                    home.nextPage = messages.getNext_page();
                } else {
                    f = false;
                }
            } else {
                f = false;
            }

            //添加标题
            Messages messagesBlank = new Messages();
            Messages.Message header = messagesBlank.new Message();
            header.setListType(HomeFragment.LIST_TYPE_HEADER);
            // The header is added even after a failed message fetch, so a fallback list still
            // starts with it.
            rows.add(0, header);

            //添加轮播
            if(f){
                String url2 = "http://api.server.example:3000/v1/common/announcements?" + "r=" + System.currentTimeMillis();
                String result2 = CommonUtils.fetchUrl(url2);
                if (!TextUtils.isEmpty(result2)) {
                    com.google.gson.Gson parser = new com.google.gson.Gson();
                    Announcement announcements = parser.fromJson(result2, new AnnouncementTypeToken(this).getType());
                    if ("0".equals(announcements.getCode())) {
                        List<Announcement.Announcement1> announcement1List = announcements.getAnnouncements();
                        if (announcement1List != null && !announcement1List.isEmpty()) {
                            Messages messagesEmpty = new Messages();
                            Messages.Message header1 = messagesEmpty.new Message();
                            header1.setListType(HomeFragment.LIST_TYPE_ANNOUNCEMENT);
                            header1.setListOb(announcement1List);
                            rows.add(0, header1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            f = false;
        }
        return f;
    }

    protected void showResult(Boolean f) {
        if (f) {
            home.messages.clear();
            home.messages.addAll(rows);
            home.adapter.notifyDataSetChanged();
            // The footer counts stop the footer from being added twice or removed when it is
            // absent.
            if (!TextUtils.isEmpty(home.nextPage) && home.listView.getFooterViewsCount() < 1) {
                home.listView.addFooterView(home.footerView);
            } else if (TextUtils.isEmpty(home.nextPage) && home.listView.getFooterViewsCount() > 0) {
                home.listView.removeFooterView(home.footerView);
            }
            home.loadingMore = false;
            home.showLoading(false);
        } else {
            // On failure, rows already shown are kept; only an empty list takes the header-only
            // rows.
            if (home.messages.isEmpty())
                home.messages.addAll(rows);
            if (!home.messages.isEmpty())
                home.adapter.notifyDataSetChanged();
            Toast.makeText(home.getActivity(), "首页消息获取失败！", Toast.LENGTH_SHORT).show();
        }
        // Runs after both success and failure, so a swipe refresh always stops its spinner.
        if (home.refreshLayout.isRefreshing()) {
            Toast.makeText(home.getActivity(), "刷新完成！", Toast.LENGTH_SHORT).show();
            home.refreshLayout.setRefreshing(false);
        }
    }
}

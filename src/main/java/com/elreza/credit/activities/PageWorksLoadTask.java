/*
 * Fetches the next page of a project's works for the fragment's load-more listener, using the page
 * token that the previous load left in fragment.nextPage. It mirrors the first-page load: it
 * parses in the background into fragment.aplist and nextPage, then on the UI thread appends to
 * works and refreshes the adapter. The footer is shown only while another page exists. It finally
 * clears fragment.loadingMore, so the listener can start another page request.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.elreza.credit.bean.Aplist;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.CommonUtils;

import java.lang.reflect.Type;
import java.net.URLEncoder;

class PageWorksLoadTask extends AsyncTask<Void, Void, Boolean> {
    public Renyuan user;
    final ArApplyActivity.AllWorkFragment.LoadMoreListener loader;

    PageWorksLoadTask(ArApplyActivity.AllWorkFragment.LoadMoreListener loader) {
        this.loader = loader;
    }

    @Override
    protected Boolean doInBackground(Void... args) {
        return loadPageWorks(args);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showPageWorksResult(result);
    }

    protected Boolean loadPageWorks(Void... args) {
        boolean result = false;
        try {
            // The page parameter sends the current nextPage. This value is read here, before the
            // successful reply overwrites it.
            String urlStr = "http://www.server.example:3000/v1/project/all_works?project_id=" + loader.fragment.projectId +
                    "&user_name=" + URLEncoder.encode(loader.fragment.sessionInfo[1]) + "&passwd="
                    + URLEncoder.encode(loader.fragment.sessionInfo[2]) + "&page=" + loader.fragment.nextPage + "&r=" + System.currentTimeMillis();
            String infoStr = CommonUtils.fetchUrl(urlStr);
            if (!TextUtils.isEmpty(infoStr)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type type = new com.google.gson.reflect.TypeToken<Aplist>() {
                }.getType();
                loader.fragment.aplist = gson.fromJson(infoStr, type);
                if ("0".equals(loader.fragment.aplist.getCode())) {
                    // On success, nextPage advances to the server's next value. An empty or null
                    // value means the last page has been reached, and the footer is removed below.
                    loader.fragment.nextPage = loader.fragment.aplist.getNext_page();
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void showPageWorksResult(Boolean result) {
        if (result) {
            loader.fragment.works.addAll(loader.fragment.aplist.getWorks());
            loader.fragment.adapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(loader.fragment.nextPage) && loader.fragment.listView.getFooterViewsCount() < 1) {
                loader.fragment.listView.addFooterView(loader.fragment.footerView);
            }
        } else {
            // On failure nextPage is left unchanged, so a later load asks for the same page again.
            Toast.makeText(loader.fragment.getActivity(), "全部工作信息获取失败！", Toast.LENGTH_SHORT).show();
        }
        if (TextUtils.isEmpty(loader.fragment.nextPage) &&
                loader.fragment.listView.getFooterViewsCount() > 0) {
            loader.fragment.listView.removeFooterView(loader.fragment.footerView);
        }
        // The flag is reset after both success and failure, so it is never left set once this
        // task's UI step finishes.
        loader.fragment.loadingMore = false;
    }

}

/*
 * Loads one more page of works for a project in the background and appends it to the owning
 * fragment's list. doInBackground builds the request from the fragment's projectId, sessionInfo
 * and nextPage, parses the JSON into the fragment's aplist, and advances nextPage only when the
 * code is "0". onPostExecute then, on the UI thread, appends the works, refreshes the adapter and
 * adds or removes the list footer. All state is shared through owner.fragment, and loadingMore is
 * cleared at the end so the next page load can begin.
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

class WorkListLoadTask extends AsyncTask<Void, Void, Boolean> {

    public Renyuan user;
    final ArApplyActivity.MyWorkFragment.LoadMoreListener owner;

    WorkListLoadTask(ArApplyActivity.MyWorkFragment.LoadMoreListener owner) {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(final Void... param) {
        boolean result = false;
        try {
            // sessionInfo[1] and sessionInfo[2] are sent URL-encoded as user_name and passwd; the
            // trailing r timestamp changes on every call, so no two request URLs match.
            String url = "http://www.server.example:3000/v1/project/my_works?project_id=" + owner.fragment.projectId + "&user_name=" + URLEncoder.encode(owner.fragment.sessionInfo[1]) + "&passwd=" + URLEncoder.encode(owner.fragment.sessionInfo[2]) + "&page=" + owner.fragment.nextPage + "&r=" + System.currentTimeMillis();
            String response = CommonUtils.fetchUrl(url);
            if (!TextUtils.isEmpty(response)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                com.google.gson.reflect.TypeToken<Aplist> typeToken = new MyWorkPageTypeToken(this);
                Type type = typeToken.getType();
                // aplist is written here on the background thread and read later in handleResult;
                // on a non-"0" code it is still replaced, but nextPage keeps its old value.
                owner.fragment.aplist = gson.fromJson(response, type);
                if ("0".equals(owner.fragment.aplist.getCode())) {
                    owner.fragment.nextPage = owner.fragment.aplist.getNext_page();
                    result = true;
                }
            }
        } catch (Exception e) {
            // Any failure (network, a parse error, or a null parse result reaching getCode) leaves
            // result false, which handleResult reports with a toast.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        handleResult(result);
    }

    protected void handleResult(final Boolean result) {
        if (result) {
            owner.fragment.works.addAll(owner.fragment.aplist.getWorks());
            owner.fragment.adapter.notifyDataSetChanged();
            // A null or empty nextPage means no further page; the footer-count check keeps the
            // footer from being added a second time.
            boolean hasMore = !TextUtils.isEmpty(owner.fragment.nextPage);
            if (hasMore && owner.fragment.listView.getFooterViewsCount() < 1) {
                owner.fragment.listView.addFooterView(owner.fragment.footerView);
            }
        } else {
            Toast.makeText(owner.fragment.getActivity(), "我的工作信息获取失败！", Toast.LENGTH_SHORT).show();
        }
        // Runs on both the success and failure paths, so a failed load with no next page still
        // drops the footer.
        if (TextUtils.isEmpty(owner.fragment.nextPage) && owner.fragment.listView.getFooterViewsCount() > 0) {
            owner.fragment.listView.removeFooterView(owner.fragment.footerView);
        }
        // Cleared last, after the merge, so another page load cannot start while this page is
        // still being applied.
        owner.fragment.loadingMore = false;
    }
}

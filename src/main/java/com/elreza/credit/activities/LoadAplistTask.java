package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.elreza.credit.bean.Aplist;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.CommonUtils;

import java.net.URLEncoder;

/**
 * Loads one page of work applications for ApplyFragment by GET, using the fragment's project id,
 * credentials and nextPage cursor, and appends that page's works to the list. The fragment's
 * aplist, nextPage and loadingMore fields are shared state. doInBackground writes aplist and
 * nextPage, and onPostExecute reads them on the UI thread and then clears loadingMore. The list
 * keeps a footer view only while a further page remains.
 */
class LoadAplistTask extends AsyncTask<Void, Integer, Boolean> {

    final ArApplyActivity.ApplyFragment.LoadMoreListener owner;

    public Renyuan renyuan;

    LoadAplistTask(ArApplyActivity.ApplyFragment.LoadMoreListener owner) {
        this.owner = owner;
    }

    /**
     * 工作申请数据加载的主要步骤
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        boolean ok;
        try {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("http://server.example:3000/v1/project/workapl_list?");
            urlBuilder.append("project_id=" + owner.fragment.projectId).append("&");
            // The credentials are URL-encoded with the platform default charset; the project id
            // and page are appended as they are.
            urlBuilder.append("user_name=" + URLEncoder.encode(owner.fragment.sessionInfo[1])).append("&");
            urlBuilder.append("passwd=" + URLEncoder.encode(owner.fragment.sessionInfo[2])).append("&");
            urlBuilder.append("page=" + owner.fragment.nextPage).append("&");
            // The current time makes each request URL unique, so a cached earlier response is not
            // reused.
            urlBuilder.append("r=" + System.currentTimeMillis());
            String urlString = urlBuilder.toString();
            String result = CommonUtils.fetchUrl(urlString);
            if (!TextUtils.isEmpty(result)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                // Written from the background thread and read by onPostExecute after the task
                // finishes.
                owner.fragment.aplist = gson.fromJson(result, new ApplyListPageTypeToken(this).getType());
                // A null parse result makes getCode throw, and the catch below treats that as
                // failure.
                if ("0".equals(owner.fragment.aplist.getCode())) {
                    // The cursor advances only on success, so a failed load asks for the same page
                    // again next time.
                    owner.fragment.nextPage = owner.fragment.aplist.getNext_page();
                    ok = true;
                } else {
                    ok = false;
                }
            } else {
                ok = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }
        return ok;
    }

    /**
     * 工作申请数据加载的后续步骤
     */
    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            owner.fragment.works.addAll(owner.fragment.aplist.getWorks());
            owner.fragment.adapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(owner.fragment.nextPage)) {
                // The footer count check keeps the footer from being added twice across pages.
                if (owner.fragment.listView.getFooterViewsCount() < 1) {
                    owner.fragment.listView.addFooterView(owner.fragment.footerView);
                }
            }
        } else {
            Toast.makeText(owner.fragment.getActivity(), "工作申请信息获取失败！", Toast.LENGTH_SHORT).show();
        }
        // This also runs after a failure, so an empty cursor always removes the footer.
        if (TextUtils.isEmpty(owner.fragment.nextPage) && owner.fragment.listView.getFooterViewsCount() > 0) {
            owner.fragment.listView.removeFooterView(owner.fragment.footerView);
        }
        // Cleared in every outcome so that the fragment can start the next load.
        owner.fragment.loadingMore = false;
    }
}

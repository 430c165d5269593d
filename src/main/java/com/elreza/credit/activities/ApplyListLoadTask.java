/*
 * Fetches a project's work-application list off the UI thread and appends it to the owning
 * fragment's list. loadApplyList builds the query from the fragment's projectId and sessionInfo
 * entries 1 and 2. It parses the JSON with Gson into fragment.aplist and copies next_page into
 * fragment.nextPage. showApplyList then appends the works, refreshes the adapter, and adds or
 * removes the list footer depending on whether another page exists. The task reads and writes
 * fragment fields directly, so those fields must be set before execute is called.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.CommonUtils;

import java.lang.reflect.Type;
import java.net.URLEncoder;

class ApplyListLoadTask extends AsyncTask<Void, Void, Boolean> {
    public Renyuan user;
    final ArApplyActivity.ApplyFragment fragment;

    ApplyListLoadTask(ArApplyActivity.ApplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadApplyList(params);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        showApplyList(success);
    }

    /**
     * Runs on the worker thread. Returns true only when the response is non-empty and its code is
     * the string "0". Any exception, whether from the network, from parsing or from a null aplist,
     * becomes false.
     */
    protected Boolean loadApplyList(Void... params) {
        boolean success = false;
        try {
            // The r parameter carries the current time in milliseconds, so every request URL
            // differs.
            String url = "http://www.server.example:3000/v1/project/workapl_list?"
                    + "project_id=" + fragment.projectId
                    + "&user_name=" + URLEncoder.encode(fragment.sessionInfo[1])
                    + "&passwd=" + URLEncoder.encode(fragment.sessionInfo[2])
                    + "&r=" + System.currentTimeMillis();
            String data = CommonUtils.fetchUrl(url);
            if (!TextUtils.isEmpty(data)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type resultType = new ApplyListTypeToken(this).getType();
                fragment.aplist = gson.fromJson(data, resultType);
                if ("0".equals(fragment.aplist.getCode())) {
                    fragment.nextPage = fragment.aplist.getNext_page();
                    success = true;
                } else {
                    success = false;
                }
            } else {
                success = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Runs on the UI thread. The footer is added only when nextPage is non-empty and no footer is
     * attached yet, so it is never added twice. The final check runs after both outcomes and
     * removes the footer once nextPage is empty.
     */
    protected void showApplyList(Boolean success) {
        if (success) {
            fragment.works.addAll(fragment.aplist.getWorks());
            fragment.adapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(fragment.nextPage) && fragment.listView.getFooterViewsCount() < 1) {
                fragment.listView.addFooterView(fragment.footerView);
            }
            fragment.showProgress(false);
        } else {
            Toast.makeText(fragment.getActivity(),
                    "工作申请信息获取失败！",
                    Toast.LENGTH_SHORT).show();
            fragment.showProgress(false);
        }
        if (TextUtils.isEmpty(fragment.nextPage) && fragment.listView.getFooterViewsCount() > 0) {
            fragment.listView.removeFooterView(fragment.footerView);
        }
    }
}

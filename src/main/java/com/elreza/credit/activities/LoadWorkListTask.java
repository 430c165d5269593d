/*
 * Loads work arrangements for the fragment's project in the background and appends them to the
 * fragment's list. loadWorkList builds a GET URL from projectId and from the user name and
 * password in sessionInfo[1] and sessionInfo[2], parses the reply into the fragment's aplist, and
 * copies its next_page into nextPage. onWorkListLoaded appends the works, refreshes the adapter
 * and keeps the load-more footer in step with nextPage.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elreza.credit.bean.Aplist;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.CommonUtils;

import java.net.URLEncoder;

class LoadWorkListTask extends AsyncTask<Void, Void, Boolean> {

    final ArApplyActivity.ArrangeFragment holder;

    public Renyuan person;

    LoadWorkListTask(ArApplyActivity.ArrangeFragment holder) {
        this.holder = holder;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadWorkList(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onWorkListLoaded(result);
    }

    protected Boolean loadWorkList(Void... params) {
        boolean flag = false;
        try {
            // URLEncoder.encode without a charset uses the platform default encoding. The
            // timestamp in r makes every request URL unique.
            String workListUrl = "http://www.server.example:3000/v1/project/workarg_list?project_id="
                    + holder.projectId + "&user_name=" + URLEncoder.encode(holder.sessionInfo[1]) + "&passwd="
                    + URLEncoder.encode(holder.sessionInfo[2]) + "&r=" + System.currentTimeMillis();
            String resultText = CommonUtils.fetchUrl(workListUrl);
            if (!TextUtils.isEmpty(resultText)) {
                // A null parse result makes the getCode call below throw, and the catch turns that
                // into false.
                holder.aplist = new Gson().fromJson(resultText,
                        new TypeToken<Aplist>() {
                        }.getType());
                if ("0".equals(holder.aplist.getCode())) {
                    // nextPage is updated only on a "0" code, so after a failure it keeps the
                    // value from the previous page.
                    holder.nextPage = holder.aplist.getNext_page();
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Both branches hide the progress indicator. A failure only shows a toast and keeps the
     * current list unchanged.
     */
    protected void onWorkListLoaded(Boolean result) {
        if (result) {
            holder.works.addAll(holder.aplist.getWorks());
            holder.adapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(holder.nextPage) && holder.listView.getFooterViewsCount() < 1) {
                holder.listView.addFooterView(holder.footerView);
            }
            holder.showProgress(false);
        } else {
            Toast.makeText(holder.getActivity(), "工作安排信息获取失败！", Toast.LENGTH_SHORT).show();
            holder.showProgress(false);
        }
        // Runs after either outcome: once nextPage is empty, any attached footer is removed, so an
        // empty next_page marks the last page.
        if (TextUtils.isEmpty(holder.nextPage) && holder.listView.getFooterViewsCount() > 0) {
            holder.listView.removeFooterView(holder.footerView);
        }
    }
}

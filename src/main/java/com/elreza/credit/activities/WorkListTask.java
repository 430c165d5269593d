/*
 * Loads one page of work arrangements for ArrangeFragment, reaching it through the
 * LoadMoreListener that started the task. The GET sends the project id, the URL-encoded user name
 * and password from sessionInfo, the fragment's nextPage and a time stamp. On success the page's
 * works are appended, and the load-more footer is added or removed depending on whether nextPage
 * is empty. loadingMore is cleared at the end either way.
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

/** @Description 获取工作安排列表AsyncTask */
class WorkListTask extends AsyncTask<Void, Void, Boolean> {
    public Renyuan renyuan;
    private final ArApplyActivity.ArrangeFragment.LoadMoreListener holder;

    WorkListTask(ArApplyActivity.ArrangeFragment.LoadMoreListener holder) {
        this.holder = holder;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return loadWorkList(voids);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        handleWorkListResult(aBoolean);
    }

    protected Boolean loadWorkList(Void... voids) {
        boolean result = false;
        try {
            String content = CommonUtils.fetchUrl("http://api.example:3000/v1/project/workarg_list"
                    + "?project_id=" + holder.fragment.projectId
                    + "&user_name=" + URLEncoder.encode(holder.fragment.sessionInfo[1])
                    + "&passwd=" + URLEncoder.encode(holder.fragment.sessionInfo[2])
                    + "&page=" + holder.fragment.nextPage
                    + "&r=" + System.currentTimeMillis());

            if (!TextUtils.isEmpty(content)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type type = new ArrangePageTypeToken(this).getType();
                // aplist is written to the fragment even when the code is not "0". nextPage
                // advances only on success, so a failed page is requested again next time.
                holder.fragment.aplist = (Aplist) gson.fromJson(content, type);
                if ("0".equals(holder.fragment.aplist.getCode())) {
                    result = true;
                    holder.fragment.nextPage = holder.fragment.aplist.getNext_page();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    protected void handleWorkListResult(Boolean aBoolean) {
        if (aBoolean) {
            holder.fragment.works.addAll(holder.fragment.aplist.getWorks());
            holder.fragment.adapter.notifyDataSetChanged();
            // The footer is added only when another page exists and no footer is attached yet.
            if (!TextUtils.isEmpty(holder.fragment.nextPage) && holder.fragment.listView.getFooterViewsCount() < 1) {
                holder.fragment.listView.addFooterView(holder.fragment.footerView);
            }
        } else {
            Toast.makeText(holder.fragment.getActivity(), "工作安排信息获取失败！", Toast.LENGTH_SHORT).show();
        }
        // This check runs after both outcomes, so the footer is removed once the last page has
        // loaded, for example when next_page comes back empty.
        if (TextUtils.isEmpty(holder.fragment.nextPage) && holder.fragment.listView.getFooterViewsCount() > 0) {
            holder.fragment.listView.removeFooterView(holder.fragment.footerView);
        }
        holder.fragment.loadingMore = false;
    }
}

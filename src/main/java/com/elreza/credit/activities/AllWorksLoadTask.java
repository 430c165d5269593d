/*
 * Loads the first page of a project's works in the background and appends them to the fragment's
 * list on the UI thread. loadAllWorks runs off the UI thread and writes the parsed reply into
 * fragment.aplist and the page token into fragment.nextPage. showAllWorksResult then runs on the
 * UI thread and reads those same fields, so the parse always finishes before anything is
 * displayed. The list footer marks that more pages exist: it is added while nextPage is non-empty
 * and removed once it is empty.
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

class AllWorksLoadTask extends AsyncTask<Void, Void, Boolean> {
    public Renyuan user;
    final ArApplyActivity.AllWorkFragment fragment;

    AllWorksLoadTask(ArApplyActivity.AllWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(Void... args) {
        return loadAllWorks(args);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showAllWorksResult(result);
    }

    protected Boolean loadAllWorks(Void... args) {
        boolean result = false;
        try {
            // The r parameter carries the current time in milliseconds, so every request URL
            // differs. Session entries 1 and 2 go out as user name and password, each URL-encoded.
            String urlStr = "http://www.server.example:3000/v1/project/all_works?project_id=" + fragment.projectId +
                    "&user_name=" + URLEncoder.encode(fragment.sessionInfo[1]) + "&passwd="
                    + URLEncoder.encode(fragment.sessionInfo[2]) + "&r=" + System.currentTimeMillis();
            String infoStr = CommonUtils.fetchUrl(urlStr);
            if (!TextUtils.isEmpty(infoStr)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type type = new com.google.gson.reflect.TypeToken<Aplist>() {
                }.getType();
                fragment.aplist = gson.fromJson(infoStr, type);
                // Only code "0" counts as success. Any other code, an empty body or an exception
                // leaves result false, even though aplist may already hold the parsed reply.
                if ("0".equals(fragment.aplist.getCode())) {
                    fragment.nextPage = fragment.aplist.getNext_page();
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void showAllWorksResult(Boolean result) {
        if (result) {
            fragment.works.addAll(fragment.aplist.getWorks());
            fragment.adapter.notifyDataSetChanged();
            // The footer count check keeps the footer from being added a second time when an
            // earlier load has already attached it.
            if (!TextUtils.isEmpty(fragment.nextPage) && fragment.listView.getFooterViewsCount() < 1) {
                fragment.listView.addFooterView(fragment.footerView);
            }
            fragment.showProgress(false);
        } else {
            Toast.makeText(fragment.getActivity(), "全部工作信息获取失败！", Toast.LENGTH_SHORT).show();
            fragment.showProgress(false);
        }

        // This runs after both outcomes. A failed load leaves nextPage at its previous value, so
        // the footer is removed only when no further page is known.
        if (TextUtils.isEmpty(fragment.nextPage) &&
                fragment.listView.getFooterViewsCount() > 0) {
            fragment.listView.removeFooterView(fragment.footerView);
        }
    }

}

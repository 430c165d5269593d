/*
 * Loads the next page of all evaluations when the list's scroll listener asks for more. It reaches
 * AllEvaluationFragment through listener.fragment and sends fragment.nextPage as the page
 * parameter. It stores the parsed unit and its next_page back in the fragment, then appends the
 * results and updates the footer. applyPageResult always clears fragment.loadingMore, so the
 * scroll listener can start another load after either success or failure.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.CommonUtils;

import java.lang.reflect.Type;
import java.net.URLEncoder;

class PageEvaluationsLoadTask extends AsyncTask<Void, Void, Boolean> {
    public Renyuan user;
    final WorkRateActivity.AllEvaluationFragment.AllEvaluationScrollListener listener;
    private String errorMsg;

    PageEvaluationsLoadTask(WorkRateActivity.AllEvaluationFragment.AllEvaluationScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadPage(params);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        applyPageResult(success);
    }

    /**
     * Parsing writes straight into fragment.evaluationUnit. A reply with a non-"0" code replaces
     * that unit but leaves nextPage as it was, so the same page is requested on the next scroll.
     */
    protected Boolean loadPage(Void... params) {
        boolean success = false;
        try {
            String url = "http://www.server.example:3000/v1/project/all_evaluations?"
                    + "project_id=" + listener.fragment.projectId
                    + "&user_name=" + URLEncoder.encode(listener.fragment.sessionInfo[1])
                    + "&passwd=" + URLEncoder
                    .encode(listener.fragment.sessionInfo[2])
                    + "&page=" + listener.fragment.nextPage
                    + "&r=" + System.currentTimeMillis();
            String data = CommonUtils.fetchUrl(url);

            if (!TextUtils.isEmpty(data)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type resultType = new PageEvaluationUnitToken(this).getType();
                listener.fragment.evaluationUnit = gson.fromJson(data, resultType);
                if ("0".equals(listener.fragment.evaluationUnit.getCode())) {
                    listener.fragment.nextPage = listener.fragment.evaluationUnit
                            .getNext_page();
                    success = true;
                } else {
                    success = false;
                }
            } else {
                errorMsg = "全部评价信息获取失败！";
                success = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Unlike the first-page task, this path does not touch the progress view. On success it
     * appends and refreshes; the footer is removed once no next page remains.
     */
    protected void applyPageResult(Boolean success) {
        if (success) {
            listener.fragment.evaluations.addAll(listener.fragment.evaluationUnit.getEvaluations());
            listener.fragment.adapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(listener.fragment.nextPage) && listener.fragment.listView.getFooterViewsCount() < 1) {
                listener.fragment.listView.addFooterView(listener.fragment.footerView);
            }
        } else {
            Toast.makeText(listener.fragment.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
        if (TextUtils.isEmpty(listener.fragment.nextPage) && listener.fragment.listView.getFooterViewsCount() > 0) {
            listener.fragment.listView.removeFooterView(listener.fragment.footerView);
        }

        // Cleared last and on every path. It is what lets the scroll listener trigger the next
        // page load.
        listener.fragment.loadingMore = false;
    }
}

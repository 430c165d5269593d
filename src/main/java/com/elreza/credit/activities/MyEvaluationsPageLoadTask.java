/*
 * Loads the next page of evaluations when the fragment's scroll listener asks for more, using the
 * nextPage value stored by the previous load. The request matches the first-page one plus a page
 * parameter. On success the reply replaces the fragment's evaluationUnit and nextPage, and its
 * items are appended to the same list and adapter. The fragment's loadingMore flag is cleared at
 * the end whatever the outcome.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.elreza.credit.bean.EvaluationUnit;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.CommonUtils;

import java.lang.reflect.Type;
import java.net.URLEncoder;

class MyEvaluationsPageLoadTask extends AsyncTask<Void, Void, Boolean> {

    private String errorMessage;
    final WorkRateActivity.MyEvaluationFragment.MyEvaluationScrollListener owner;
    public Renyuan renyuan;

    MyEvaluationsPageLoadTask(WorkRateActivity.MyEvaluationFragment.MyEvaluationScrollListener owner) {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchEvaluations(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    protected Boolean fetchEvaluations(Void... params) {
        boolean result = false;
        try {
            String url = "http://www.creditapp.example:3000/v1/project/my_evaluations?project_id=" + owner.outer.projectId +
                    "&user_name=" + URLEncoder.encode(owner.outer.userInfo[1]) + "&passwd=" + URLEncoder.encode(owner.outer.userInfo[2]) +
                    "&page=" + owner.outer.nextPage + "&r=" + System.currentTimeMillis();
            String json = CommonUtils.fetchUrl(url);
            if (!TextUtils.isEmpty(json)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type type = new EvaluationPageTypeToken(this).getType();
                owner.outer.evaluationUnit = gson.fromJson(json, type);
                if ("0".equals(owner.outer.evaluationUnit.getCode())) {
                    // Overwriting nextPage moves paging forward; an empty value ends it, and the
                    // footer is then removed below.
                    owner.outer.nextPage = owner.outer.evaluationUnit.getNext_page();
                    result = true;
                } else {
                    result = false;
                }
            } else {
                errorMessage = "我的评价信息获取失败！";
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = "我的评价信息获取失败！";
            result = false;
        }
        return result;
    }

    protected void showResult(Boolean result) {
        // Unlike the first-page task, this one leaves the progress view alone and appends the new
        // items after those already shown.
        if (result) {
            owner.outer.evaluations.addAll(owner.outer.evaluationUnit.getEvaluations());
            owner.outer.adapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(owner.outer.nextPage)) {
                if (owner.outer.listView.getFooterViewsCount() < 1) {
                    owner.outer.listView.addFooterView(owner.outer.footerView);
                }
            }
        } else {
            Toast.makeText(owner.outer.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
        if (TextUtils.isEmpty(owner.outer.nextPage)) {
            if (owner.outer.listView.getFooterViewsCount() > 0) {
                owner.outer.listView.removeFooterView(owner.outer.footerView);
            }
        }
        // Cleared on every path, and only after the list and footer are updated.
        owner.outer.loadingMore = false;
    }
}

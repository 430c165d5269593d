/*
 * Loads the first page of the user's evaluations for a project in the background and fills the
 * fragment's list. fetchEvaluations builds a GET URL from the project id and stored credentials,
 * parses the reply into the fragment's evaluationUnit and keeps its next_page. showResult appends
 * the items, adds or removes the loading footer depending on whether a next page exists, and hides
 * the progress view. The paging task reads the same nextPage field to fetch later pages.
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

class MyEvaluationsLoadTask extends AsyncTask<Void, Void, Boolean> {

    final WorkRateActivity.MyEvaluationFragment owner;
    private String errorMessage;
    public Renyuan renyuan;

    MyEvaluationsLoadTask(WorkRateActivity.MyEvaluationFragment owner) {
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
            String url = "http://www.creditapp.example:3000/v1/project/my_evaluations?project_id=" + owner.projectId +
                    "&user_name=" + URLEncoder.encode(owner.userInfo[1]) + "&passwd=" + URLEncoder.encode(owner.userInfo[2]) +
                    "&r=" + System.currentTimeMillis();
            String json = CommonUtils.fetchUrl(url);
            if (!TextUtils.isEmpty(json)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type type = new EvaluationUnitTypeToken(this).getType();
                owner.evaluationUnit = gson.fromJson(json, type);
                // Only code "0" counts as success. A body that parses to null throws here and ends
                // in the catch with the fixed message.
                if ("0".equals(owner.evaluationUnit.getCode())) {
                    owner.nextPage = owner.evaluationUnit.getNext_page();
                    result = true;
                } else {
                    errorMessage = owner.evaluationUnit.getMsg();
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
        if (result) {
            owner.evaluations.addAll(owner.evaluationUnit.getEvaluations());
            owner.adapter.notifyDataSetChanged();
            // A non-empty next page adds the footer once; the count check keeps it from being
            // added twice.
            if (!TextUtils.isEmpty(owner.nextPage)) {
                if (owner.listView.getFooterViewsCount() < 1) {
                    owner.listView.addFooterView(owner.footerView);
                }
            }
            owner.showProgress(false);
        } else {
            Toast.makeText(owner.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            owner.showProgress(false);
        }
        // Runs for both outcomes: when there is no next page, any footer left from earlier is
        // removed, so no loading row stays at the end.
        if (TextUtils.isEmpty(owner.nextPage)) {
            if (owner.listView.getFooterViewsCount() > 0) {
                owner.listView.removeFooterView(owner.footerView);
            }
        }
    }
}

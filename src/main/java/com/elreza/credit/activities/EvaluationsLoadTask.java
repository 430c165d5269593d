/*
 * Loads the first page of all evaluations for a project into AllEvaluationFragment.
 * loadEvaluations fetches and parses an EvaluationUnit. Only when its code is "0" does it store
 * the unit in fragment.evaluationUnit and its next_page in fragment.nextPage. applyResult then
 * appends the evaluations, refreshes the adapter and keeps the footer in step with nextPage.
 * PageEvaluationsLoadTask later reads the nextPage set here to request further pages.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.elreza.credit.bean.EvaluationUnit;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.CommonUtils;

import java.net.URLEncoder;

class EvaluationsLoadTask extends AsyncTask<Void, Void, Boolean> {
    final WorkRateActivity.AllEvaluationFragment fragment;
    public Renyuan user;
    /**
     * Holds the server's msg on a non-"0" code, or a fixed fetch-failure text on an empty response
     * or exception; applyResult shows it in a toast.
     */
    private String errorMsg;

    EvaluationsLoadTask(WorkRateActivity.AllEvaluationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadEvaluations(params);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        applyResult(success);
    }

    protected Boolean loadEvaluations(Void... params) {
        boolean success = false;
        try {
            String url = "http://www.server.example:3000/v1/project/all_evaluations?"
                    + "project_id=" + fragment.projectId
                    + "&user_name=" + URLEncoder.encode(fragment.sessionInfo[1])
                    + "&passwd=" + URLEncoder
                    .encode(fragment.sessionInfo[2])
                    + "&r=" + System.currentTimeMillis();
            String data = CommonUtils.fetchUrl(url);

            if (!TextUtils.isEmpty(data)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                com.google.gson.reflect.TypeToken<EvaluationUnit> token = new EvaluationUnitToken(this);
                // Parsed into a local first, so a rejected response leaves the fragment's previous
                // evaluationUnit and nextPage untouched.
                EvaluationUnit entity = gson.fromJson(data, token.getType());
                if ("0".equals(entity.getCode())) {
                    fragment.evaluationUnit = entity;
                    fragment.nextPage = entity.getNext_page();
                    success = true;
                } else {
                    errorMsg = entity.getMsg();
                    success = false;
                }
            } else {
                errorMsg = "全部评价信息获取失败！";
                success = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMsg = "全部评价信息获取失败！";
            success = false;
        }
        return success;
    }

    /**
     * The footer is added when nextPage is present and no footer is attached. It is removed
     * whenever nextPage is empty, including after a failure, and the progress view is hidden on
     * both outcomes.
     */
    protected void applyResult(Boolean success) {
        if (success) {
            fragment.evaluations.addAll(fragment.evaluationUnit.getEvaluations());
            fragment.adapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(fragment.nextPage)
                    && fragment.listView.getFooterViewsCount() < 1) {
                fragment.listView.addFooterView(fragment.footerView);
            }
            fragment.showProgress(false);
        } else {
            Toast.makeText(fragment.getActivity(), errorMsg,
                    Toast.LENGTH_SHORT).show();
            fragment.showProgress(false);
        }
        if (TextUtils.isEmpty(fragment.nextPage)
                && fragment.listView.getFooterViewsCount() > 0) {
            fragment.listView.removeFooterView(fragment.footerView);
        }
    }

}

/*
 * Loads the first page of the user's score details in the background, then fills the screen on the
 * UI thread. The background step stores the parsed ScoreDetail and saves the next page token on
 * the activity. showResult then shows the average score, syncs it into the logged-in user's info
 * and appends the evaluations. It also adds or removes the list footer, depending on whether a
 * next page exists. A failed load closes the activity.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elreza.credit.bean.ScoreDetail;
import com.elreza.credit.bean.User;
import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.LoginTask;

class ScoreDetailLoadTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Written in the background step and read in showResult; it is set only when a response body
     * arrived.
     */
    ScoreDetail detail;
    private String message;
    final ScoreDetailActivity activity;

    ScoreDetailLoadTask(ScoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return  fetchScoreDetail(params);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        showResult(success);
    }

    protected Boolean fetchScoreDetail(Void... params) {
        boolean result;

        try {
            // The r parameter is the current time in milliseconds, so each URL is distinct and a
            // cache cannot return an old reply.
            String url = "http://api.example:3000/v1/score_detail?user_id=" + activity.userId + "&r=" + System.currentTimeMillis();
            String response = CommonUtils.fetchUrl(url);

            if (!TextUtils.isEmpty(response)) {
                detail = new Gson().fromJson(response, new ScoreDetailTypeToken(this).getType());

                // On code "0" the next_page token is stored, so a later ScoreDetailMoreTask can
                // request that page.
                if ("0".equals(detail.getCode())) {
                    result = true;

                    activity.nextPage = detail.getNext_page();
                } else {
                    result = false;
                    message = detail.getMsg();
                }
            } else {
                result = false;
                message = "得分详情信息获取失败！";
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    protected void showResult(final Boolean success) {
        if (success) {
            activity.scoreText.setText("平均分：" + detail.getSocre());

            User.USER_INFO user = LoginTask.getLoggedInUser().getUser_info();
            // Keeps the cached login user's score in step with the freshly fetched average.
            if (user.getScore() != detail.getSocre())
                user.setScore(detail.getSocre());

            activity.evaluations.addAll(detail.getEvaluations());
            activity.adapter.notifyDataSetChanged();

            if (!TextUtils.isEmpty(activity.nextPage) && activity.listView.getFooterViewsCount() < 1)
                activity.listView.addFooterView(activity.footerView);
            activity.showProgress(false);
        } else {
            activity.finish();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }

        // Runs on both paths: when no next page is left, the footer is removed.
        if (TextUtils.isEmpty(activity.nextPage) && activity.listView.getFooterViewsCount() > 0)
            activity.listView.removeFooterView(activity.footerView);
    }
}

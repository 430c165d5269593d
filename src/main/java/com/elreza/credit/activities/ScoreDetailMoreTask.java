/*
 * Fetches the next page of score details for the outer ScoreDetailActivity, appends its
 * evaluations to the list and replaces the stored next page token. Both outcomes clear the
 * activity's loadingMore flag, so another page request can start later. A failure shows the
 * server's msg or a fixed failure text as a toast but leaves the activity open.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elreza.credit.bean.ScoreDetail;
import com.elreza.credit.util.CommonUtils;

class ScoreDetailMoreTask extends AsyncTask<Void, Void, Boolean> {
    private String message;
    private ScoreDetail detail;
    final ScoreDetailActivity.ScoreDetailPager holder;

    ScoreDetailMoreTask(ScoreDetailActivity.ScoreDetailPager holder) {
        this.holder = holder;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchNextPage(params);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        showResult(success);
    }

    protected Boolean fetchNextPage(Void... params) {
        boolean result;

        try {
            // Uses the nextPage token saved by the previous load. r is a timestamp, so every
            // request URL differs.
            String url = "http://api.example:3000/v1/score_detail?user_id=" + holder.outer.userId + "&page=" + holder.outer.nextPage + "&r=" + System.currentTimeMillis();
            String response = CommonUtils.fetchUrl(url);

            if (!TextUtils.isEmpty(response)) {
                detail = new Gson().fromJson(response, new ScoreDetailMoreTypeToken(this).getType());

                if ("0".equals(detail.getCode())) {
                    result = true;

                    // Replacing the token here means an empty value marks the last page.
                    holder.outer.nextPage = detail.getNext_page();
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
            holder.outer.evaluations.addAll(detail.getEvaluations());
            holder.outer.adapter.notifyDataSetChanged();

            if (!TextUtils.isEmpty(holder.outer.nextPage) && holder.outer.listView.getFooterViewsCount() < 1)
                holder.outer.listView.addFooterView(holder.outer.footerView);

            holder.outer.loadingMore = false;
        } else {
            Toast.makeText(holder.outer, message, Toast.LENGTH_SHORT).show();
            holder.outer.loadingMore = false;
        }

        // Once no further page remains, the footer is taken off the list.
        if (TextUtils.isEmpty(holder.outer.nextPage) && holder.outer.listView.getFooterViewsCount() > 0)
            holder.outer.listView.removeFooterView(holder.outer.footerView);
    }
}

/*
 * AsyncTask that fetches the notice for the activity's id in the background, parses it with Gson,
 * and then fills the ProIDEWebActivity's comment field, title and buttons on the UI thread.
 * doInBackground stores the parsed Notice and any error text in fields that showNotice reads
 * afterwards. A false result shows that error text in a toast and finishes the activity. Approve
 * and reject clicks are wired only when the notice is not already of verified type 2.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elreza.credit.bean.Notice;
import com.elreza.credit.util.CommonUtils;

class ProIdeWebNoticeLoadTask extends AsyncTask<Void, Void, Boolean> {

    private String errorMessage;
    public Notice notice;

    final ProIDEWebActivity activity;

    ProIdeWebNoticeLoadTask(ProIDEWebActivity outer) {
        this.activity = outer;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Stays false unless the body is non-empty and its code is "0"; any exception also yields
        // false.
        boolean flag = false;
        try {
            // Appending the current time makes each request URL different.
            String noticeUrl = "http://www.server.example:3000/v1/project/notice?id=" + activity.id + "&r="
                    + System.currentTimeMillis();
            String resultText = CommonUtils.fetchUrl(noticeUrl);
            if (!TextUtils.isEmpty(resultText)) {
                notice = new Gson().fromJson(resultText, new ProIdeWebNoticeTypeToken(this).getType());
                if ("0".equals(notice.getCode())) {
                    flag = true;
                } else {
                    // A code other than "0" keeps the server's msg for the toast in showNotice.
                    errorMessage = notice.getMsg();
                }
            } else {
                errorMessage = "信息获取失败！";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showNotice(result);
    }

    /**
     * Runs on the UI thread through onPostExecute and expects notice to be set whenever result is
     * true.
     */
    protected void showNotice(Boolean result) {
        ProIDEWebActivity outer = activity;
        if (result) {
            Notice.NoticeInfo noticeInfo = notice.getNotice();
            outer.commentField.setText(noticeInfo.getContent());
            // Sets in advance the dialog text used while an approval is being processed.
            outer.progressDialog.setMessage("审批处理中…");
            outer.commentField.setOnFocusChangeListener(outer.focusListener);
            outer.commentField.setOnTouchListener(outer.touchListener);
            // A null key listener makes the comment field read-only, while the focus and touch
            // listeners set above still receive events.
            outer.commentField.setKeyListener(null);
            outer.titleView.setText(
                    "发布时间：" + noticeInfo.getPublish_time());
            // Verified type 2 hides both action buttons; any other value attaches approve and
            // reject listeners that receive this task and the notice info.
            if (noticeInfo.getVerified_type() == 2) {
                outer.leftButton.setVisibility(View.GONE);
                outer.rightButton.setVisibility(View.GONE);
            } else {
                outer.leftButton.setOnClickListener(new ApproveNoticeClickListener(this, noticeInfo));
                outer.rightButton.setOnClickListener(new RejectNoticeClickListener(this, noticeInfo));
            }
            // Fades the progress indicator out and the content in, only after every field has been
            // filled.
            outer.showProgress(false);
        } else {
            Toast.makeText(outer, errorMessage, Toast.LENGTH_SHORT).show();
            outer.finish();
        }
    }

}

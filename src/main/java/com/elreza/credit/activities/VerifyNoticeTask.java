/*
 * Sends a reply to a notice, identified by noticeId and a verifiedType code, to the server in the
 * background, signing it with the stored user name and password. On a "0" reply the background
 * half already sets the activity's result to RESULT_OK, and the UI half then finishes the
 * activity. On any failure the UI half dismisses the progress dialog and keeps the activity open.
 * resultMessage is carried from the background half to the toast shown for both outcomes.
 */
package com.elreza.credit.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elreza.credit.bean.Msg;
import com.elreza.credit.util.LoginTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 通知审核任务
 */
class VerifyNoticeTask extends AsyncTask<String, Void, Boolean> {

    final ProIDEWebActivity activity;

    final int noticeId;
    final int verifiedType;
    /**
     * Holds the success text by default. Every failure path overwrites it, either with the
     * server's message for a non-zero code or with a generic failure text.
     */
    String resultMessage = "操作完成！";

    VerifyNoticeTask(ProIDEWebActivity activity, int noticeId, int verifiedType) {
        this.activity = activity;
        this.noticeId = noticeId;
        this.verifiedType = verifiedType;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean flag = false;
        try {
            HttpPost request = new HttpPost("http://www.server.example:3000/v1/project/verified_notice");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("notice_id", "" + noticeId));
            nameValuePairs.add(new BasicNameValuePair("verified_type", "" + verifiedType));
            // Index 1 is sent as user_name and index 2 as passwd. A shorter array throws, and that
            // ends in the generic failure branch.
            String[] sessionInfo = LoginTask.loadCredentials(activity);
            nameValuePairs.add(new BasicNameValuePair("passwd", sessionInfo[2]));
            nameValuePairs.add(new BasicNameValuePair("user_name", sessionInfo[1]));
            // The form is encoded as UTF-8 here, so non-ASCII values are sent as UTF-8 bytes.
            request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpParams parameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(parameters, 25000);
            HttpConnectionParams.setSoTimeout(parameters, 25000);
            HttpClient client = new DefaultHttpClient(parameters);
            HttpResponse response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200 || statusCode == 201) {
                StringBuilder builder = new StringBuilder();
                InputStreamReader isr = new InputStreamReader(response.getEntity().getContent());
                BufferedReader reader = new BufferedReader(isr);
                String str;
                while ((str = reader.readLine()) != null) {
                    builder.append(str);
                }
                String resultText = builder.toString();
                Msg resultMsg = new Gson().fromJson(resultText, new VerifyNoticeMsgTypeToken(this).getType());
                if (resultMsg != null) {
                    if ("0".equals(resultMsg.getCode())) {
                        flag = true;
                        // setResult runs on the background thread before finish. For verifiedType
                        // 2 the caller gets the plain intent; for any other type, such as a reject
                        // with 3, it gets the same intent with a vt extra set to true.
                        if (verifiedType == 2) {
                            activity.setResult(Activity.RESULT_OK, activity.getIntent());
                        } else {
                            activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra(
                                    "vt", true));
                        }
                    } else {
                        resultMessage = resultMsg.getMsg();
                    }
                } else {
                    resultMessage = "操作失败！";
                }
            } else {
                resultMessage = "操作失败！";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a network timeout after 25000 ms, replaces the message with
            // the generic failure text and returns false.
            resultMessage = "操作失败！";
        }
        return flag;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            activity.finish();
        } else {
            activity.progressDialog.dismiss();
        }
        // The toast follows both branches, so the user sees either the success text or the failure
        // reason.
        Toast.makeText(activity, resultMessage, Toast.LENGTH_SHORT).show();
    }

}

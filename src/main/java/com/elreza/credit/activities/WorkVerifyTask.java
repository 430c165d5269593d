/*
 * Sends a verification decision for the current work and updates the detail screen if the server
 * accepts it. verifyWork runs in the background and posts user_name, passwd, work_id and the
 * numeric verifiedType as a UTF-8 form, setting result and resultMessage. showVerifyResult runs on
 * the UI thread: on success it hides the action row, shows the new state and sets RESULT_OK. After
 * either outcome it dismisses the progress dialog and toasts the message. The caller chooses
 * verifiedType when it builds the task.
 */
package com.elreza.credit.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.elreza.credit.bean.Msg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class WorkVerifyTask extends AsyncTask<String, Void, Boolean> {
    final ArapplyDetailActivity activity;
    /**
     * The value is sent as its decimal string; for example, 2 becomes "2" in the verified_type
     * form field.
     */
    final int verifiedType;
    /**
     * This holds the success text until a failure path overwrites it, so the toast matches the
     * outcome.
     */
    String resultMessage = "发送成功！";

    WorkVerifyTask(ArapplyDetailActivity activity, int verifiedType) {
        this.activity = activity;
        this.verifiedType = verifiedType;
    }

    @Override
    protected Boolean doInBackground(String[] options) {
        return verifyWork(options);
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        showVerifyResult(isSuccess);
    }

    protected Boolean verifyWork(String[] options) {
        boolean result = false;
        try {
            HttpPost httpPost = new HttpPost("http://www.server.example:3000/v1/project/workapl_verified");
            List<NameValuePair> pairs = new ArrayList<>();
            pairs.add(new BasicNameValuePair("user_name", "" + activity.credentials[1]));
            pairs.add(new BasicNameValuePair("passwd", "" + activity.credentials[2]));
            pairs.add(new BasicNameValuePair("work_id", "" + activity.work.getId()));
            pairs.add(new BasicNameValuePair("verified_type", "" + verifiedType));
            httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            HttpParams params = new BasicHttpParams();
            // Both the connect and the read timeout are 25000 ms. A timeout throws, and the catch
            // below reports it as a failure.
            HttpConnectionParams.setConnectionTimeout(params, 25 * 1000);
            HttpConnectionParams.setSoTimeout(params, 25 * 1000);
            DefaultHttpClient client = new DefaultHttpClient(params);
            HttpResponse httpResponse = client.execute(httpPost);
            int status = httpResponse.getStatusLine().getStatusCode();
            // Only 200 or 201 lead to parsing the body. Any other status yields the fixed failure
            // text.
            if (status == 200 || status == 201) {
                StringBuilder content = new StringBuilder();
                InputStreamReader reader = new InputStreamReader(httpResponse.getEntity().getContent());
                BufferedReader bufferedReader = new BufferedReader(reader);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    content.append(line);
                }
                String json = content.toString();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type type = new com.google.gson.reflect.TypeToken<Msg>() {
                }.getType();
                Msg msg = gson.fromJson(json, type);
                if (msg != null) {
                    if ("0".equals(msg.getCode())) {
                        result = true;
                    } else {
                        // A non-zero code shows the server's own msg as the toast text.
                        resultMessage = msg.getMsg();
                    }
                } else {
                    resultMessage = "发送失败！";
                }
            } else {
                resultMessage = "发送失败！";
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultMessage = "发送失败！";
        }
        return result;
    }

    protected void showVerifyResult(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            // The action row is hidden after a successful send, so the same decision cannot be
            // sent again from this screen.
            activity.llsbLayout.setVisibility(View.GONE);
            // 2 = approved, 3 = not approved
            if (verifiedType == 2) {
                activity.valueView.setText("审核通过");
                // Only approval also updates aplist's verified type. ZhuanClickListener and
                // ZhuanVerifiedClickListener pass aplist on as the "se" extra, while a rejection
                // changes only the displayed text.
                activity.aplist.getWork().setVerified_type("审核通过");
            } else if (verifiedType == 3)
                activity.valueView.setText("审核未通过");
            // The result is marked OK but the activity stays open. The caller receives it when
            // this screen later finishes.
            activity.setResult(Activity.RESULT_OK);
        }
        // The dialog is dismissed after both outcomes, before the toast.
        activity.progressDialog.dismiss();
        Toast.makeText(activity, resultMessage, Toast.LENGTH_SHORT).show();
    }
}

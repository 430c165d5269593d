/*
 * Posts a confirmation of the current work for the logged-in user and reports the server's answer.
 * confirmWork runs in the background and sends work_id, user_name and passwd as a UTF-8 form. It
 * records a boolean outcome and a message in resultMessage. showConfirmResult runs on the UI
 * thread: on success it sets RESULT_OK and closes the activity, and on failure it only dismisses
 * the progress dialog. In both cases it then toasts resultMessage.
 */
package com.elreza.credit.activities;

import android.app.Activity;
import android.os.AsyncTask;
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

class WorkConfirmTask extends AsyncTask<String, Void, Boolean> {
    final WorkConfirmClickListener listener;
    /**
     * resultMessage starts as the success text and is overwritten on every failure path. It
     * therefore still holds the success text only when result is true.
     */
    String resultMessage = "确认成功！";

    WorkConfirmTask(WorkConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String[] options) {
        return confirmWork(options);
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        showConfirmResult(isSuccess);
    }

    protected Boolean confirmWork(String[] options) {
        boolean result = false;
        try {
            HttpPost httpPost = new HttpPost("http://www.server.example:3000/v1/project/work_confirm");
            List<NameValuePair> pairs = new ArrayList<>();
            pairs.add(new BasicNameValuePair("work_id", "" + listener.activity.work.getId()));
            pairs.add(new BasicNameValuePair("user_name", listener.activity.credentials[1]));
            pairs.add(new BasicNameValuePair("passwd", listener.activity.credentials[2]));
            httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            HttpParams params = new BasicHttpParams();
            // Both the connect and the read timeout are 25 × 1000 = 25000 ms. A stalled server
            // ends in an exception, which the catch below reports as a failure.
            HttpConnectionParams.setConnectionTimeout(params, 25 * 1000);
            HttpConnectionParams.setSoTimeout(params, 25 * 1000);
            DefaultHttpClient client = new DefaultHttpClient(params);
            HttpResponse httpResponse = client.execute(httpPost);
            int status = httpResponse.getStatusLine().getStatusCode();
            // Only 200 or 201 lead to reading the body. Any other status fails without parsing.
            if (status == 200 || status == 201) {
                StringBuilder content = new StringBuilder();
                InputStreamReader reader = new InputStreamReader(httpResponse.getEntity().getContent());
                BufferedReader bufferedReader = new BufferedReader(reader);
                String line;
                // readLine strips line breaks, so a multi-line reply is joined into one string
                // before Gson parses it.
                while ((line = bufferedReader.readLine()) != null) {
                    content.append(line);
                }
                String json = content.toString();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type type = new com.google.gson.reflect.TypeToken<Msg>() {
                }.getType();
                Msg msg = gson.fromJson(json, type);
                if (msg != null) {
                    // Only code "0" confirms. Any other code shows the server's own msg text as
                    // the toast.
                    if ("0".equals(msg.getCode())) {
                        result = true;
                    } else {
                        resultMessage = msg.getMsg();
                    }
                } else {
                    resultMessage = "确认发送失败！";
                }
            } else {
                resultMessage = "确认发送失败！";
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultMessage = "确认发送失败！";
        }
        return result;
    }

    protected void showConfirmResult(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            // RESULT_OK tells the calling screen that the confirmation went through, and the
            // activity then closes.
            listener.activity.setResult(Activity.RESULT_OK);
            listener.activity.finish();
        } else {
            // On failure the activity stays open; only the progress dialog is dismissed before the
            // toast.
            listener.activity.progressDialog.dismiss();
        }
        Toast.makeText(listener.activity, resultMessage, Toast.LENGTH_SHORT).show();
    }
}

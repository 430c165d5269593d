/*
 * Sends the evaluation transfer in the background. It loads the stored credentials, posts the
 * evaluation id and one chosen user as a UTF-8 form with 25-second timeouts, and parses the JSON
 * reply as a Msg. The call succeeds only on HTTP 200 or 201 with code "0". Another code shows the
 * server's msg text, and any other status, a null parse or an exception shows a generic failure.
 * onPostExecute then finishes the activity with RESULT_OK or dismisses the progress dialog shown
 * by SubmitVerifyClickListener.
 */
package com.elreza.credit.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elreza.credit.bean.Msg;
import com.elreza.credit.util.LoginTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 工作评价转交异步任务
 */
class SendVerifyTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Set during doInBackground and shown by onPostExecute. It keeps the success text unless a
     * failure path overwrites it.
     */
    String message = "发送成功！";

    // 工作评价转交页面的发送按钮
    final SubmitVerifyClickListener owner;

    SendVerifyTask(SubmitVerifyClickListener owner) {
        this.owner = owner;
    }

    /**
     * 工作评价转交异步任务的主要工作
     */
    @Override
    protected Boolean doInBackground(String... params) {
        boolean ok;
        try {
            // Index 1 is sent as the user name and index 2 as the password.
            String[] credentials = LoginTask.loadCredentials(owner.activity);
            List<NameValuePair> formparams = new ArrayList<NameValuePair>();
            formparams.add(new BasicNameValuePair("user_name", credentials[1] + ""));
            formparams.add(new BasicNameValuePair("passwd", credentials[2] + ""));
            formparams.add(new BasicNameValuePair("evaluation_id", owner.activity.evaluation.getId() + ""));
            String userList = "";
            // The loop breaks after the first key, so only one user is sent even when several are
            // selected, and which one depends on the map's iteration order. An empty map would
            // send an empty string, but the click listener stops that case before the task starts.
            Set<Integer> key = owner.activity.users.keySet();
            Iterator<Integer> it = key.iterator();
            while (it.hasNext()) {
                userList += (it.next() + "");
                break;
            }
            formparams.add(new BasicNameValuePair("verified_user", userList));
            HttpPost request = new HttpPost("http://server.example:3000/v1/project/evaluationverified_send");
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, "UTF-8");
            request.setEntity(entity);
            HttpParams httpParameters = new BasicHttpParams();
            // Both values are milliseconds: up to 25 seconds to connect, and up to 25 seconds of
            // silence while reading.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 25000);
            HttpConnectionParams.setSoTimeout(httpParameters, 25000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpResponse response = httpClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200 || response.getStatusLine().getStatusCode() == 201) {
                StringBuilder responseContent = new StringBuilder();
                String tempStr;
                // Decodes with the platform default charset and joins the lines without
                // separators, which does not affect JSON parsing.
                InputStreamReader is = new InputStreamReader(response.getEntity().getContent());
                BufferedReader reader = new BufferedReader(is);
                while ((tempStr = reader.readLine()) != null) {
                    responseContent.append(tempStr);
                }
                String result = responseContent.toString();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                // A body that is not valid JSON makes Gson throw, which the catch turns into the
                // generic failure.
                Msg msg = gson.fromJson(result, new SendVerifyMsgTypeToken(this).getType());
                if (msg != null) {
                    String retCode = msg.getCode();
                    if ("0".equals(retCode)) {
                        ok = true;
                    } else {
                        message = msg.getMsg();
                        ok = false;
                    }
                } else {
                    message = "发送失败！";
                    ok = false;
                }
            } else {
                message = "发送失败！";
                ok = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            message = "发送失败！";
            ok = false;
        }
        return ok;
    }

    /**
     * 工作评价转交异步任务完成后工作
     */
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            // RESULT_OK tells the caller the transfer went through before this screen closes.
            owner.activity.setResult(Activity.RESULT_OK);
            owner.activity.finish();
        } else {
            owner.activity.progressDialog.dismiss();
        }
        Toast.makeText(owner.activity, message, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Confirms a message on the server and reports the outcome. postConfirm sends message_id and
 * user_id as a UTF-8 form POST and reads the whole body into one string. It parses the body as Msg
 * and succeeds only on code "0". resultMessage starts as the success text and is overwritten on
 * every failure path, using the server's msg for a non-zero code. onConfirmed finishes the
 * activity on success, otherwise only dismisses the dialog, and shows resultMessage as a toast in
 * both cases. The activity is reached through owner.owner, the click listener and then its
 * LoadDetailTask.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.elreza.credit.bean.Msg;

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

class MessageConfirmTask extends AsyncTask<String, String, Boolean> {

    final MessageConfirmClickListener owner;
    String resultMessage = "确认成功！";

    MessageConfirmTask(MessageConfirmClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(String[] params) {
        // The execute() parameters are passed through, but postConfirm does not read them.
        return postConfirm(params);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        onConfirmed(success);
    }

    protected Boolean postConfirm(String... params) {
        boolean result = false;
        try {
            HttpPost post = new HttpPost("http://www.server.example:3000/v1/message/message_confirm");
            List<NameValuePair> pairs = new ArrayList<>();
            // Both ids come from the detail activity and are turned into strings by appending "".
            pairs.add(new BasicNameValuePair("message_id", owner.owner.activity.message.getId() + ""));
            pairs.add(new BasicNameValuePair("user_id", owner.owner.activity.userId + ""));
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

            HttpParams httpParams = new BasicHttpParams();
            // 25000 ms both to connect and for read inactivity.
            HttpConnectionParams.setConnectionTimeout(httpParams, 25000);
            HttpConnectionParams.setSoTimeout(httpParams, 25000);

            HttpClient client = new DefaultHttpClient(httpParams);

            HttpResponse response = client.execute(post);
            int code = response.getStatusLine().getStatusCode();
            // 200 and 201 are both accepted. Any other status is a failure without reading the
            // body.
            if (code == 200 || code == 201) {
                StringBuilder builder = new StringBuilder();
                InputStreamReader reader = new InputStreamReader(response.getEntity().getContent());
                BufferedReader bufferedReader = new BufferedReader(reader);
                String line;
                // readLine drops the line breaks, which does not matter for JSON.
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                String json = builder.toString();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Msg m = gson.fromJson(json, new ConfirmMsgTypeToken(this).getType());
                if (m != null) {
                    // A parsed reply with a non-zero code shows the server's own msg text.
                    if ("0".equals(m.getCode())) {
                        result = true;
                    } else {
                        resultMessage = m.getMsg();
                    }
                } else {
                    resultMessage = "确认失败！";
                }
            } else {
                resultMessage = "确认失败！";
            }

        } catch (Exception e) {
            e.printStackTrace();
            resultMessage = "确认失败！";
        }
        return result;
    }

    protected void onConfirmed(Boolean success) {
        // AsyncTask's own onPostExecute does nothing, so this call has no effect.
        super.onPostExecute(success);
        if (success) {
            // On success the activity is finished instead of dismissing the dialog. The toast
            // below still shows the success text.
            owner.owner.activity.finish();
        } else {
            owner.owner.activity.progressDialog.dismiss();
        }
        Toast.makeText(owner.owner.activity, resultMessage, Toast.LENGTH_SHORT).show();
    }
}

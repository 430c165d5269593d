/*
 * Posts a work arrangement as a URL-encoded form and reports the outcome. The background step
 * reads the credentials, project id and related users from the arrangement fragment through the
 * click listener. It sends the form with Apache HttpClient and parses the JSON reply into a Msg
 * with Gson. The success flag and message, set only in the background, are read on the UI thread
 * by onSubmitResult. That method either closes the activity with RESULT_OK or dismisses the
 * progress dialog, and then shows the message in a toast.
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
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class PublishArrangeSubmitTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Default success text; every failure path overwrites it with the server's msg or a generic
     * failure text.
     */
    String message = "发送成功！";
    final PublishArrangeSubmitClickListener owner;
    final String content;

    PublishArrangeSubmitTask(PublishArrangeSubmitClickListener owner, String content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    protected Boolean doInBackground(String[] params) {
        // The execute arguments are never read; the content comes from the constructor.
        return submitWork(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onSubmitResult(result);
    }

    protected Boolean submitWork(String... params) {
        boolean success = false;
        try {
            HttpPost post = new HttpPost("http://www.service.example:3000/v1/project/arrange_work");
            List<NameValuePair> nvps = new ArrayList<>();
            nvps.add(new BasicNameValuePair("user_name", "" + owner.owner.credentials[1]));
            nvps.add(new BasicNameValuePair("passwd", "" + owner.owner.credentials[2]));
            nvps.add(new BasicNameValuePair("project_id", "" + owner.owner.projectId));
            nvps.add(new BasicNameValuePair("work", "" + content));
            if (owner.owner.relatedUsers != null) {
                // Selected user ids as a list like "[1,2,]"
                Set<Integer> set = owner.owner.relatedUsers.keySet();
                String s = "[";
                for (Integer integer : set) {
                    // The order follows the map's key set, not the order in which users were
                    // chosen.
                    s += integer.intValue() + ",";
                }
                s += "]";
                nvps.add(new BasicNameValuePair("user_list", s));
            } else {
                // With no picker result, an empty list "[]" is sent.
                nvps.add(new BasicNameValuePair("user_list", "[]"));
            }

            post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

            HttpParams httpParameters = new BasicHttpParams();
            // Waits 25 seconds for both connecting and reading; a timeout throws and ends in the
            // catch with the failure text.
            int timeoutConnection = 25000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 25000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            HttpClient client = new DefaultHttpClient(httpParameters);
            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only 200 and 201 read the body; any other status fails without parsing.
            if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED) {
                StringBuilder builder = new StringBuilder();
                InputStreamReader isr = new InputStreamReader(response.getEntity().getContent());
                BufferedReader reader = new BufferedReader(isr);
                String line = "";
                // Joins the lines without their line breaks, which the JSON parse tolerates.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                String json = builder.toString();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type type = new PublishArrangeMsgTypeToken(this).getType();
                Msg msg = gson.fromJson(json, type);
                if (msg != null) {
                    // Code "0" from the server marks success; any other code turns the server's
                    // msg into the toast text.
                    if ("0".equals(msg.getCode())) {
                        success = true;
                    } else {
                        message = msg.getMsg();
                    }
                } else {
                    message = "发送失败！";
                }
            } else {
                message = "发送失败！";
            }
        } catch (Exception e) {
            e.printStackTrace();
            message = "发送失败！";
        }
        return success;
    }

    protected void onSubmitResult(Boolean result) {
        // Runs on the UI thread after submitWork returns.
        super.onPostExecute(result);
        if (result) {
            // On success the caller receives RESULT_OK and the activity closes; the toast below is
            // still shown.
            owner.owner.getActivity().setResult(Activity.RESULT_OK);
            owner.owner.getActivity().finish();
        } else {
            owner.owner.progressDialog.dismiss();
        }
        // Shown in both outcomes, with whichever message the background step left.
        Toast.makeText(owner.owner.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}

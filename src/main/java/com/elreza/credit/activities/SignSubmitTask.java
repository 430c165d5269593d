/*
 * Submits a sign-in for the current project at a given location. It reads the stored credentials
 * through util.LoginTask and calls its login with them. It then posts project_id, user name,
 * password, longitude and latitude as a UTF-8 form. A 200 or 201 JSON reply with code "0" counts
 * as success; otherwise the server's msg or a fixed failure text becomes the toast. On success the
 * activity's date is added to the last month's signs and the activity finishes; on failure only
 * the progress dialog is dismissed.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.elreza.credit.bean.Msg;
import com.elreza.credit.util.LoginTask;

import java.io.BufferedReader;
import java.io.InputStream;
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

/** @Description 提交签到AsyncTask */
class SignSubmitTask extends AsyncTask<String, Void, Boolean> {
    private final SignLocationListener listener;
    final AMapLocation location;
    /**
     * Starts as the success text and is overwritten on every failure path, so the toast always
     * matches the outcome.
     */
    String message = "签到成功！";

    SignSubmitTask(SignLocationListener listener, AMapLocation location) {
        this.listener = listener;
        this.location = location;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return submitSign(strings);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        handleSignSubmitResult(aBoolean);
    }

    protected Boolean submitSign(String... strings) {
        boolean result = false;
        try {
            HttpPost post = new HttpPost("http://api.example:3000/v1/project/signed");
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            // Index 1 holds the user name and index 2 the password, as the form fields below use
            // them. Index 0 is not read here.
            String[] sessionInfo = LoginTask.loadCredentials(listener.listener.activity);
            LoginTask.login(listener.listener.activity, sessionInfo[1], sessionInfo[2]);
            pairs.add(new BasicNameValuePair("project_id", listener.listener.activity.projectId + ""));
            pairs.add(new BasicNameValuePair("user_name", sessionInfo[1] + ""));
            pairs.add(new BasicNameValuePair("passwd", sessionInfo[2]));
            // String concatenation turns the double coordinates into decimal text such as 12.5.
            pairs.add(new BasicNameValuePair("lng", location.getLongitude() + ""));
            pairs.add(new BasicNameValuePair("lat", location.getLatitude() + ""));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
            post.setEntity(entity);

            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 25000);
            HttpConnectionParams.setSoTimeout(params, 25000);
            HttpClient client = new DefaultHttpClient(params);
            HttpResponse response = client.execute(post);
            int responseCode = response.getStatusLine().getStatusCode();

            // Any status other than 200 or 201 skips parsing and fails with the fixed text.
            if (responseCode == 200 || responseCode == 201) {
                StringBuilder sb = new StringBuilder();
                InputStream inputStream = response.getEntity().getContent();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String str;
                while ((str = bufferedReader.readLine()) != null) {
                    sb.append(str);
                }
                str = sb.toString();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Msg msg = gson.fromJson(str, new SignSubmitType(this).getType());
                if (msg != null) {
                    // Code "0" means success; any other code shows the server's msg.
                    if ("0".equals(msg.getCode())) {
                        result = true;
                    } else {
                        message = msg.getMsg();
                    }
                } else {
                    message = "签到失败！";
                }
            } else {
                message = "签到失败！";
            }
        } catch (Exception e) {
            e.printStackTrace();
            message = "签到失败！";
            result = false;
        }
        return result;
    }

    protected void handleSignSubmitResult(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            // The last entry of messages is taken as the current month. The new sign is written as
            // year-month-day from the activity's fields.
            listener.listener.activity.messages.get(listener.listener.activity.messages.size() - 1).getSigns()
                    .add(listener.listener.activity.year + "-" + listener.listener.activity.month + "-" + listener.listener.activity.day);
            listener.listener.activity.finish();
        } else {
            listener.listener.activity.progressDialog.dismiss();
        }
        Toast.makeText(listener.listener.activity, message, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Uploads the sign-in area off the UI thread. It reloads the saved credentials, logs in, posts the
 * project id, the credentials and the coordinates as a UTF-8 form, and parses the JSON reply into
 * a Msg. A reply code of "0" is the only success; every other outcome leaves a failure text in
 * msg. Back on the UI thread, success writes the new coordinates into the activity's project
 * detail and finishes it; failure dismisses the progress dialog. Both cases toast msg.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.elreza.credit.bean.Msg;
import com.elreza.credit.util.LoginTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class SignAreaUploadTask extends AsyncTask<String, Void, Boolean> {
    final SignAreaSubmitListener clickListener;
    final String longitude, latitude, radius;
    /**
     * Text toasted in onPostExecute. It starts as the success message and is overwritten on every
     * failure path, by the server's own message when the reply code is not "0".
     */
    String msg = "发送成功！";

    SignAreaUploadTask(SignAreaSubmitListener clickListener, String longitude, String latitude, String radius) {
        this.clickListener = clickListener;
        this.longitude = longitude;
        this.latitude = latitude;
        this.radius = radius;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean ok = false;
        try {
            HttpPost post = new HttpPost("http://api.example:3000/v1/project/sign_area");

            List<BasicNameValuePair> formParams = new ArrayList<>();
            // Entries 1 and 2 of the loaded credentials serve as user name and password, both for
            // the login call and for the form fields below.
            String loginInfo[] = LoginTask.loadCredentials(clickListener.activity);
            LoginTask.login(clickListener.activity, loginInfo[1], loginInfo[2]);
            formParams.add(new BasicNameValuePair("project_id", clickListener.activity.projectId + ""));
            formParams.add(new BasicNameValuePair("user_name", loginInfo[1] + ""));
            formParams.add(new BasicNameValuePair("passwd", loginInfo[2]));
            formParams.add(new BasicNameValuePair("lng", longitude));
            formParams.add(new BasicNameValuePair("lat", latitude));
            formParams.add(new BasicNameValuePair("area_radius", radius));
            post.setEntity(new UrlEncodedFormEntity(formParams, "UTF-8"));
            HttpParams httpParams = new BasicHttpParams();
            // Connect and read timeouts are each 25 * 1000 ms, that is 25 seconds.
            HttpConnectionParams.setConnectionTimeout(httpParams, 25 * 1000);
            HttpConnectionParams.setSoTimeout(httpParams, 25 * 1000);
            DefaultHttpClient client = new DefaultHttpClient(httpParams);
            HttpResponse response = client.execute(post);
            // Both 200 and 201 count as an accepted reply; any other status skips parsing and sets
            // the failure text.
            if (response.getStatusLine().getStatusCode() == 200 || response.getStatusLine().getStatusCode() == 201) {
                StringBuilder builder = new StringBuilder();
                InputStreamReader inputstreamreader = new InputStreamReader(response.getEntity().getContent());
                BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
                String tempString;
                // Lines are joined without separators, which does not change the JSON because line
                // breaks there are only whitespace.
                while ((tempString = bufferedreader.readLine()) != null) {
                    builder.append(tempString);
                }
                String result = builder.toString();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Msg message = gson.fromJson(result, new SignAreaTypeToken(this).getType());
                if (message != null) {
                    if ("0".equals(message.getCode())) {
                        ok = true;
                    } else
                        msg = message.getMsg();
                } else
                    msg = "发送失败！";
            } else
                msg = "发送失败！";
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, whether from loading credentials, the network or JSON parsing, ends
            // in a false result with the generic failure text.
            msg = "发送失败！";
        }
        return ok;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if (aBoolean) {
            // Precondition: latitude and longitude must parse as floats and radius as an int, e.g.
            // "500". The submit listener only checked that they were non-empty.
            clickListener.activity.proInfo.getProjectdetail().setLat(Float.parseFloat(latitude));
            clickListener.activity.proInfo.getProjectdetail().setLng(Float.parseFloat(longitude));
            clickListener.activity.proInfo.getProjectdetail().setArea_radius(Integer.parseInt(radius));
            // On success the screen closes. Only the failure branch dismisses the dialog and
            // leaves the form open for another try.
            clickListener.activity.finish();
        } else
            clickListener.activity.progressDialog.dismiss();
        Toast.makeText(clickListener.activity, msg, Toast.LENGTH_SHORT).show();
    }
}

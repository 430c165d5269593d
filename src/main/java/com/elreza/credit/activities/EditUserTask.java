/*
 * Sends the edited profile to the server as a form POST on a background thread, then reports the
 * outcome on the UI thread. editUser reads the Bundle built by EditUserClickListener, posts it,
 * and parses the reply as a User. When the reply's code is "0", it hands that User to
 * LoginTask.saveUser. showResult then closes the progress dialog and either finishes the activity
 * or shows errorMessage, which is the only state passed between the two phases.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.elreza.credit.bean.User;
import com.elreza.credit.util.LoginTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class EditUserTask extends AsyncTask<Bundle, Void, Boolean> {

    final EditUserClickListener outer;
    /**
     * Holds the server's message or the fixed failure text; it is not set when the reply parses to
     * null.
     */
    String errorMessage;

    EditUserTask(EditUserClickListener outer) {
        this.outer = outer;
    }

    @Override
    protected Boolean doInBackground(Bundle... param) {
        return editUser(param);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    protected Boolean editUser(Bundle... param) {
        // Only the first Bundle is read. Missing keys come back as null and are skipped by the
        // isEmpty checks below, except user name, password and name, which are always sent.
        Bundle bundle = param[0];
        String userName = bundle.getString("user_name");
        String passwd = bundle.getString("passwd");
        String name = bundle.getString("name");
        String gender = bundle.getString("gender");
        String birthday = bundle.getString("birthday");
        String ethnicity = bundle.getString("ethnicity");
        String nativePlace = bundle.getString("native_place");
        String job = bundle.getString("job");
        String company = bundle.getString("company");
        String experience = bundle.getString("experience");

        boolean result;
        try {
            HttpPost post = new HttpPost("http://www.creditapp.example:3000/v1/edit_user");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_name", userName));
            params.add(new BasicNameValuePair("passwd", passwd));
            params.add(new BasicNameValuePair("name", name));
            if (!TextUtils.isEmpty(gender)) params.add(new BasicNameValuePair("gender", gender));
            if (!TextUtils.isEmpty(birthday)) params.add(new BasicNameValuePair("birthday", birthday));
            if (!TextUtils.isEmpty(ethnicity)) params.add(new BasicNameValuePair("ethnicity", ethnicity));
            if (!TextUtils.isEmpty(nativePlace)) params.add(new BasicNameValuePair("native_place", nativePlace));
            if (!TextUtils.isEmpty(job)) params.add(new BasicNameValuePair("job", job));
            if (!TextUtils.isEmpty(company)) params.add(new BasicNameValuePair("company", company));
            if (!TextUtils.isEmpty(experience)) params.add(new BasicNameValuePair("experience", experience));
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

            HttpParams pm = new BasicHttpParams();
            // The connect and read timeouts are both 35000 ms, so an unresponsive server ends the
            // call after about 35 s in the catch below.
            HttpConnectionParams.setConnectionTimeout(pm, 35000);
            HttpConnectionParams.setSoTimeout(pm, 35000);

            HttpClient client = new DefaultHttpClient(pm);
            HttpResponse response = client.execute(post);
            StatusLine line = response.getStatusLine();
            line.getStatusCode();

            // The body is read line by line and joined without line breaks, which is enough for a
            // JSON reply; the reader uses the platform default charset.
            StringBuilder builder = new StringBuilder();
            InputStream is = response.getEntity().getContent();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            String l;
            while ((l = reader.readLine()) != null) {
                builder.append(l);
            }
            String data = builder.toString();

            com.google.gson.Gson gson = new com.google.gson.Gson();
            // The Type comes from EditUserTypeToken. Gson returns null for an empty body, which
            // falls through to the last else with result false.
            Type t = new EditUserTypeToken(this).getType();
            User user = gson.fromJson(data, t);
            if (user != null) {
                // Only code "0" counts as success. Any other code keeps the server's message for
                // the toast.
                if ("0".equals(user.getCode())) {
                    LoginTask.saveUser(user);
                    result = true;
                } else {
                    result = false;
                    errorMessage = user.getMessage();
                }
            } else result = false;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            errorMessage = "修改失败！";
        }
        return result;
    }

    /**
     * Runs on the UI thread from onPostExecute. Dismissing first closes the dialog whatever the
     * outcome, and on success the whole activity is finished.
     */
    protected void showResult(Boolean result) {
        super.onPostExecute(result);
        outer.activity.progressDialog.dismiss();
        if (result) {
            Toast.makeText(outer.activity, "修改成功！", Toast.LENGTH_SHORT).show();
            outer.activity.finish();
        } else {
            Toast.makeText(outer.activity, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Loads the projects that belong to a user in the background and fills the list screen with them.
 * loadMyProjects posts user_id, parses the reply into the activity's listMsg and, when its code is
 * "0", appends the returned projects to the activity's projects list. onMyProjectsLoaded then
 * refreshes the adapter, adds a footer when another page exists, and hides the progress indicator.
 * The background half writes the shared fields listMsg and projects, and the UI half reads them
 * afterwards, relying on AsyncTask running onPostExecute after doInBackground.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;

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
 * 加载“我的”项目
 */
class LoadMyProjectsTask extends AsyncTask<Void, Void, Boolean> {

    final ProListActivity activity;

    /**
     * Starts null, so a failure with no message (an exception or a null parse result) closes the
     * activity without a toast. A non-2xx status or a non-zero reply code sets it.
     */
    String errorMessage;

    LoadMyProjectsTask(ProListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadMyProjects(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onMyProjectsLoaded(result);
    }

    protected Boolean loadMyProjects(Void... params) {
        boolean flag = false;
        try {
            HttpPost request = new HttpPost("http://www.server.example:3000/v1/project/my_project");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("user_id", "" + activity.userId));
            request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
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
                // listMsg is replaced on every run, so it always describes the most recent reply.
                activity.listMsg = new Gson().fromJson(resultText, new MyProjectsMsgTypeToken(this).getType());
                if (activity.listMsg != null) {
                    if ("0".equals(activity.listMsg.getCode())) {
                        flag = true;
                        // Projects are appended rather than replaced, so earlier entries stay and
                        // the adapter shows the accumulated set.
                        activity.projects.addAll(activity.listMsg.getProjects());
                    } else {
                        errorMessage = activity.listMsg.getMsg();
                    }
                }
            } else {
                errorMessage = "项目数据获取失败！";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    protected void onMyProjectsLoaded(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            // The footer is added only when next_page is non-empty and no footer is attached yet,
            // so repeated successes never stack footers.
            if (!TextUtils.isEmpty(activity.listMsg.getNext_page()) && activity.listView.getFooterViewsCount() < 1) {
                activity.listView.addFooterView(activity.footerView);
            }
            activity.adapter.notifyDataSetChanged();
            activity.showProgress(false);
        } else {
            // On failure the whole screen closes, and any error text is still shown by the toast
            // below.
            activity.finish();
        }
        // On success errorMessage is still null, so the toast appears only for failures that carry
        // a message.
        if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

}

/*
 * Loads one page of the user's projects for ProListActivity. The background step posts user_id and
 * page to the project list endpoint, parses the reply with Gson into the activity's listMsg, and
 * reports whether the code was "0". The main-thread step then appends the projects and updates the
 * footer and progress view. listMsg is written on the worker thread and read later on the main
 * thread, so it must not be replaced while a task runs.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;


import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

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

class ProjectListTask extends AsyncTask {
    final ProListActivity activity;
    /**
     * The page value is sent as-is in the form body.
     */
    final String page;

    ProjectListTask(ProListActivity activity, String page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchProjects(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast relies on fetchProjects always returning a Boolean, which it does.
        showResult((Boolean) result);
    }

    /**
     * Returns true only for an HTTP 200 or 201 reply whose parsed message has code "0". Any
     * exception, other status or other code gives false.
     */
    protected Boolean fetchProjects(Object... params) {
        boolean success = false;
        try {
            HttpPost post = new HttpPost("http://www.service.example:3000/v1/project/my_project");
            List<NameValuePair> nvps = new ArrayList<>();
            nvps.add(new BasicNameValuePair("user_id", "" + activity.userId));
            nvps.add(new BasicNameValuePair("page", page));
            post.setEntity(new UrlEncodedFormEntity(nvps));

            // The connect and read timeouts are both 25 seconds.
            HttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 25000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 25000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            HttpClient client = new DefaultHttpClient(httpParameters);
            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED) {
                StringBuilder builder = new StringBuilder();
                InputStreamReader isr = new InputStreamReader(response.getEntity().getContent());
                BufferedReader reader = new BufferedReader(isr);
                String line = "";
                // Lines are joined without separators, which keeps JSON valid because line breaks
                // there are only whitespace.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                String json = builder.toString();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type type = new ProjectListType().getType();
                // listMsg is assigned before the code check, so a failed reply still replaces it.
                activity.listMsg = gson.fromJson(json, type);
                if (activity.listMsg != null && "0".equals(activity.listMsg.getCode())) {
                    success = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * On success, a non-empty next_page resets loadingMore to false, and an empty one removes the
     * footer because there are no more pages. On failure only the footer is removed, and only if
     * present.
     */
    protected void showResult(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            if (!TextUtils.isEmpty(activity.listMsg.getNext_page())) {
                activity.loadingMore = false;
            } else {
                activity.listView.removeFooterView(activity.footerView);
            }
            // Projects are appended, so earlier pages stay in the list.
            activity.projects.addAll(activity.listMsg.getProjects());
            activity.adapter.notifyDataSetChanged();
            activity.showProgress(false);
        } else {
            if (activity.listView.getFooterViewsCount() > 0) {
                activity.listView.removeFooterView(activity.footerView);
            }
        }
    }

}

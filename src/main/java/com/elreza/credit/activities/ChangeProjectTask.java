/*
 * Asks the server, off the UI thread, to switch the current user to the project at a given list
 * position, then applies the outcome on the UI thread. doInBackground hands off to changeProject,
 * which posts user_id and project_id, reads the JSON reply and returns true only when its code is
 * "0". onPostExecute hands off to onChangeProjectResult. The task reads userId and the projects
 * list through the click listener's activity, so that list must still hold the clicked item when
 * both halves run. resultMessage is the only state carried from the background half to the UI
 * half.
 */
package com.elreza.credit.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elreza.credit.bean.Msg;
import com.elreza.credit.bean.Project;
import com.elreza.credit.bean.User;
import com.elreza.credit.util.LoginTask;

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
 * 切换项目
 */
class ChangeProjectTask extends AsyncTask<Void, Void, Boolean> {

    final ProjectItemClickListener outer;
    final int position;
    /**
     * Keeps its default failure text unless the server replies with a non-zero code, in which case
     * that reply's message replaces it. A non-2xx status, a null parse result or an exception
     * leaves the default.
     */
    String resultMessage = "请求失败！";

    ChangeProjectTask(ProjectItemClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return changeProject(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onChangeProjectResult(result);
    }

    /**
     * Returns false on every failure path: a non-2xx status, a null parse result, a code other
     * than "0", or any exception, which is caught and printed rather than thrown.
     */
    protected Boolean changeProject(Void... params) {
        boolean flag = false;
        try {
            HttpPost request = new HttpPost("http://www.server.example:3000/v1/project/change_project");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("user_id", "" + outer.activity.userId));
            nameValuePairs.add(new BasicNameValuePair("project_id", ""
                    + ((Project) outer.activity.projects.get(position)).getId()));
            request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpParams parameters = new BasicHttpParams();
            // Both the connect and the read timeout are 25000 ms, so a stalled server ends the
            // request with an exception that the catch below turns into false.
            HttpConnectionParams.setConnectionTimeout(parameters, 25000);
            HttpConnectionParams.setSoTimeout(parameters, 25000);
            HttpClient client = new DefaultHttpClient(parameters);
            HttpResponse response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only 200 and 201 count as success; any other status returns false with the default
            // message.
            if (statusCode == 200 || statusCode == 201) {
                StringBuilder builder = new StringBuilder();
                InputStreamReader isr = new InputStreamReader(response.getEntity().getContent());
                BufferedReader reader = new BufferedReader(isr);
                String str;
                // readLine drops line breaks, so a multi-line body is joined into one string
                // before Gson parses it.
                while ((str = reader.readLine()) != null) {
                    builder.append(str);
                }
                String resultText = builder.toString();
                Msg resultMsg = new Gson().fromJson(resultText, new ChangeProjectMsgTypeToken(this).getType());
                if (resultMsg != null) {
                    if ("0".equals(resultMsg.getCode())) {
                        flag = true;
                    } else {
                        resultMessage = resultMsg.getMsg();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Runs on the UI thread. On success it copies the chosen project's id and name into the
     * logged-in user's info, so later screens see the switch, then closes the activity with
     * RESULT_OK. On failure it only dismisses the progress dialog that the listener opened and
     * shows resultMessage, leaving the list open for another choice.
     */
    protected void onChangeProjectResult(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            User.USER_INFO userInfo = LoginTask.getLoggedInUser().getUser_info();
            userInfo.setProject_id(((Project) outer.activity.projects.get(position)).getId());
            userInfo.setProject_name(((Project) outer.activity.projects.get(position)).getName());
            outer.activity.setResult(Activity.RESULT_OK);
            outer.activity.finish();
        } else {
            outer.activity.progressDialog.dismiss();
            Toast.makeText(outer.activity, resultMessage, Toast.LENGTH_SHORT).show();
        }
    }
}

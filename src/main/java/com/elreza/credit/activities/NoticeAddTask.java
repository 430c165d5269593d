/*
 * Posts a new notice for a project in the background and reports the outcome on the UI thread. The
 * project id comes from the listener's ProIDEActivity and the user id from the logged-in user. The
 * server's JSON reply is parsed into a Msg. On success the activity closes with RESULT_OK; on
 * failure its progress dialog is dismissed. A toast shows resultMessage in both cases.
 */
package com.elreza.credit.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elreza.credit.bean.Msg;
import com.elreza.credit.util.LoginTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

class NoticeAddTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Starts as the success text and is overwritten on each failure path, so after postNotice it
     * always holds the message for the result actually returned.
     */
    String resultMessage = "发布完成！";
    final NoticeSubmitClickListener owner;
    final String content;

    NoticeAddTask(NoticeSubmitClickListener listener, String noticeContent) {
        owner = listener;
        content = noticeContent;
    }

    @Override
    protected Boolean doInBackground(String... ids) {
        return postNotice(ids);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        onNoticePosted(success);
    }

    /**
     * The ids arguments are not read; every form value comes from fields or the logged-in user.
     * Any exception, including a missing user or an unreadable reply, is caught and leaves ret
     * false with the generic failure text.
     */
    protected Boolean postNotice(String... ids) {
        boolean ret = false;
        try {
            HttpPost hp = new HttpPost("http://api.example:3000/v1/project/add_notice");
            List<NameValuePair> nvps = new ArrayList<>();
            // The empty-string concatenation turns the numeric ids into the strings that
            // BasicNameValuePair needs.
            nvps.add(new BasicNameValuePair("project_id",
                    "" + owner.activity.pid));
            nvps.add(new BasicNameValuePair("user_id",
                    "" + LoginTask.getLoggedInUser().getUser_info()
                            .getUser_id()));
            nvps.add(new BasicNameValuePair("content", content));

            // The form body is URL-encoded as UTF-8, so non-ASCII notice text reaches the server
            // intact.
            hp.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
            HttpParams httpParams = new BasicHttpParams();
            // Connecting and waiting for data each time out after 25000 ms, that is 25 seconds,
            // and the resulting exception is handled by the catch block.
            HttpConnectionParams.setConnectionTimeout(httpParams, 25000);
            HttpConnectionParams.setSoTimeout(httpParams, 25000);
            DefaultHttpClient hc = new DefaultHttpClient(httpParams);
            HttpResponse res = hc.execute(hp);
            int status = res.getStatusLine().getStatusCode();
            // Both 200 and 201 count as a delivered reply; any other status is reported as a
            // failure without reading the body.
            if (status == HttpStatus.SC_OK
                    || status == HttpStatus.SC_CREATED) {
                StringBuilder sb = new StringBuilder();
                InputStreamReader isr = new InputStreamReader(res
                        .getEntity().getContent());
                BufferedReader br = new BufferedReader(isr);
                String line = null;
                // Lines are joined without separators; that is harmless for JSON but would merge
                // lines in plain text.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                String result = sb.toString();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type type = new NoticeAddTypeToken(this).getType();
                Msg msg = gson.fromJson(result, type);
                if (msg != null) {
                    // Only a code equal to the string "0" is success; any other code shows the
                    // server's own msg text. For example, code "3" with a message reports that
                    // message.
                    if ("0".equals(msg.getCode())) {
                        ret = true;
                    } else {
                        ret = false;
                        resultMessage = msg.getMsg();
                    }
                } else {
                    ret = false;
                    resultMessage = "发布失败！";
                }
            } else {
                ret = false;
                resultMessage = "发布失败！";
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultMessage = "发布失败！";
        }
        return ret;
    }

    /**
     * Runs on the UI thread. On success the activity finishes, so there is no dialog left to
     * dismiss; on failure the activity stays open for another try.
     */
    protected void onNoticePosted(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            owner.activity.setResult(Activity.RESULT_OK);
            owner.activity.finish();
        } else {
            owner.activity.progressDialog.dismiss();
        }
        Toast.makeText(owner.activity, resultMessage, Toast.LENGTH_SHORT).show();
    }

}

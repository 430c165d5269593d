/*
 * Submits a request to join a project from the search results on a background thread, then reports
 * the outcome on the UI thread. The form carries three values: the project id of the result at the
 * listener's position, the activity's user id and the reason typed in the dialog. The reply body
 * is parsed as a Msg, and only code "0" counts as success. The message field is set during the
 * background step and shown as a toast afterwards. On success the activity finishes; on failure
 * only the progress dialog is dismissed.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elreza.credit.bean.Msg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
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

class ApplyJoinTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Starts as the success text. Every failure path overwrites it with the server's msg or a
     * fixed failure text, so showResult displays whichever applies.
     */
    String message = "发送成功！";
    final ApplyJoinClickListener outer;

    ApplyJoinTask(ApplyJoinClickListener outer) {
        this.outer = outer;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return submitApply(params);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        showResult(success);
    }

    protected Boolean submitApply(String... params) {
        boolean result;

        try {
            HttpPost httpRequest = new HttpPost("http://api.example:3000/v1/project/apply_join");
            List<NameValuePair > list = new ArrayList<NameValuePair>();

            // The position is the list row the user tapped. The empty-string prefix turns the
            // numeric id into form text.
            list.add(new BasicNameValuePair("project_id", "" + outer.outer.activity.searchResults.get(outer.position).getId()));
            list.add(new BasicNameValuePair("user_id", "" + outer.outer.activity.userId));
            list.add(new BasicNameValuePair("application_reason", outer.reason));

            // Encoded as UTF-8 so a reason with non-ASCII characters is sent intact.
            httpRequest.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));

            // Set timeout parameters (25 seconds)
            HttpParams httpParameters = new BasicHttpParams();
            // Both the connect and the read timeouts are 25000 ms. A slower server ends in the
            // catch block and counts as a failure.
            int timeoutConnection = 25000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 25000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            // Execute the request
            HttpClient client = new DefaultHttpClient(httpParameters);
            HttpResponse response = client.execute(httpRequest);
            int status = response.getStatusLine().getStatusCode();

            // Both 200 and 201 are accepted. Any other status is a failure, and the body is never
            // read.
            if (status == HttpStatus.SC_OK || status == HttpStatus.SC_CREATED) {
                StringBuilder builder = new StringBuilder();
                InputStreamReader inputStreamReader = new InputStreamReader(response.getEntity().getContent());
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line;

                // Lines are joined without separators, which leaves JSON meaning unchanged because
                // line breaks there are only whitespace between tokens.
                while (null != (line = reader.readLine())) {
                    builder.append(line);
                }

                String msgStr = builder.toString();
                Msg msg = new Gson().fromJson(msgStr, new ApplyJoinTypeToken(this).getType());

                if (msg != null) {
                    // Any code other than "0" keeps the server's msg as the toast text.
                    if ("0".equals(msg.getCode())) {
                        result = true;
                    } else {
                        result = false;
                        message = msg.getMsg();
                    }
                } else {
                    result = false;
                    message = "发送失败！";
                }
            } else {
                result = false;
                message = "发送失败！";
            }
        } catch (Exception e) {
            // Any exception, including a timeout or malformed JSON, becomes a plain failure with
            // the fixed failure text.
            result = false;
            message = "发送失败！";
            e.printStackTrace();
        }

        return result;
    }

    protected void showResult(final Boolean success) {
        super.onPostExecute(success);

        if (success) {
            // Success closes the search activity. Failure keeps it open, hides the progress dialog
            // and leaves the apply dialog as it is.
            outer.outer.activity.finish();
        } else {
            outer.outer.activity.progressDialog.dismiss();
        }

        // Shown in both cases, after finish() on success, with the activity as context.
        Toast.makeText(outer.outer.activity, message, Toast.LENGTH_SHORT).show();
    }
}

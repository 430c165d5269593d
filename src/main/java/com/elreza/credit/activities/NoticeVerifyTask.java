/*
 * Sends a verification action for one notice, using the stored login name and password, and closes
 * the ProIDEActivity on success. The result intent depends on verifiedType. The reply is parsed as
 * Msg, and a toast shows the outcome.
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

class NoticeVerifyTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Holds the success text until a failure path replaces it; onVerifyPosted shows whichever text
     * is left.
     */
    String resultMessage = "操作完成！";
    final ProIDEActivity activity;
    /**
     * Sent as notice_id.
     */
    final int noticeId;
    /**
     * Sent as verified_type, and also chooses the result intent: 2 returns the intent unchanged,
     * any other value adds vt.
     */
    final int verifiedType;

    NoticeVerifyTask(ProIDEActivity activity, int noticeId, int verifiedType) {
        this.activity = activity;
        this.noticeId = noticeId;
        this.verifiedType = verifiedType;
    }

    @Override
    protected Boolean doInBackground(String... ids) {
        return postVerify(ids);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        onVerifyPosted(success);
    }

    /**
     * The ids arguments are not read. Every exception, including bad credential data or a network
     * timeout, is caught and returns false with the generic failure text.
     */
    protected Boolean postVerify(String... ids) {
        boolean ret = false;
        try {
            HttpPost hp = new HttpPost("http://api.example:3000/v1/project/verified_notice");
            List<NameValuePair> nvps = new ArrayList<>();
            nvps.add(new BasicNameValuePair("notice_id", noticeId + ""));
            nvps.add(new BasicNameValuePair("verified_type", verifiedType + ""));
            // Only entries 1 and 2 of the returned array are used, as user_name and password; an
            // array shorter than three throws and lands in the catch block.
            String[] credentials = LoginTask.loadCredentials(activity);
            nvps.add(new BasicNameValuePair("passwd", credentials[2]));
            nvps.add(new BasicNameValuePair("user_name", credentials[1]));
            hp.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
            HttpParams httpParams = new BasicHttpParams();
            // Both the connect and read timeouts are 25000 ms.
            HttpConnectionParams.setConnectionTimeout(httpParams, 25000);
            HttpConnectionParams.setSoTimeout(httpParams, 25000);
            DefaultHttpClient hc = new DefaultHttpClient(httpParams);
            HttpResponse res = hc.execute(hp);
            int status = res.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_OK || status == HttpStatus.SC_CREATED) {
                StringBuilder sb = new StringBuilder();
                InputStreamReader isr = new InputStreamReader(res.getEntity().getContent());
                BufferedReader br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                String result = sb.toString();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type type = new NoticeVerifyTypeToken(this).getType();
                Msg msg = gson.fromJson(result, type);
                if (msg != null) {
                    // Only the code string "0" is success; any other code shows the server's msg.
                    if ("0".equals(msg.getCode())) {
                        ret = true;
                        // The result is set before the activity finishes, so the caller receives
                        // RESULT_OK once onVerifyPosted calls finish. With verifiedType 2 it gets
                        // the original intent; for example, with 1 it gets that intent carrying
                        // vt=true.
                        if (verifiedType == 2) {
                            activity.setResult(Activity.RESULT_OK, activity.getIntent());
                        } else {
                            activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("vt", true));
                        }
                    } else {
                        ret = false;
                        resultMessage = msg.getMsg();
                    }
                } else {
                    ret = false;
                    resultMessage = "操作失败！";
                }
            } else {
                ret = false;
                resultMessage = "操作失败！";
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultMessage = "操作失败！";
        }
        return ret;
    }

    /**
     * Runs on the UI thread. On success it finishes the activity and delivers the result already
     * set; on failure it only dismisses the progress dialog, so the user can try again.
     */
    protected void onVerifyPosted(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            activity.finish();
        } else {
            activity.progressDialog.dismiss();
        }
        Toast.makeText(activity, resultMessage, Toast.LENGTH_SHORT).show();
    }

}

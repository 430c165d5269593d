/*
 * Posts an approve or reject decision for the fragment's evaluation and updates the detail screen
 * if the server accepts it. submitVerify sends sessionInfo entries 1 and 2, the evaluation id and
 * verifyType as a UTF-8 form, with 25-second connect and read timeouts. The call succeeds only
 * when the status is 200 or 201 and the parsed Msg has code "0". onSubmitResult dismisses the
 * fragment's progressDialog and, on success, hides the verification buttons and updates the
 * status. It always toasts resultMsg.
 */
package com.elreza.credit.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.elreza.credit.bean.Msg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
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

class VerifySubmitTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Starts as a success text and is overwritten on every failure path, so the toast shows it
     * unchanged only after a successful submission.
     */
    String resultMsg = "发送成功！";
    final WorkRateDetailFragment fragment;
    /**
     * Sent as verified_type; onSubmitResult treats 2 as approved and 3 as rejected.
     */
    final int verifyType;

    VerifySubmitTask(WorkRateDetailFragment fragment, int verifyType) {
        this.fragment = fragment;
        this.verifyType = verifyType;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return submitVerify(params);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        onSubmitResult(success);
    }

    protected Boolean submitVerify(String... params) {
        boolean success = false;
        try {
            HttpPost post = new HttpPost(
                    "http://www.server.example:3000/v1/project/verified_evaluation");
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            // Appending "" converts each value to a String; a null entry becomes the text "null".
            pairs.add(new BasicNameValuePair("user_name", fragment.sessionInfo[1] + ""));
            pairs.add(new BasicNameValuePair("passwd", fragment.sessionInfo[2] + ""));
            pairs.add(new BasicNameValuePair("evaluation_id", fragment.evaluation.getId() + ""));
            pairs.add(new BasicNameValuePair("verified_type", verifyType + ""));
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 25000);
            HttpConnectionParams.setSoTimeout(httpParams, 25000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpResponse response = httpClient.execute(post);
            int stateCode = response.getStatusLine().getStatusCode();
            // Any other status leaves success false and sets the send-failed text.
            if (stateCode == HttpStatus.SC_OK
                    || stateCode == HttpStatus.SC_CREATED) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                // readLine drops line breaks, so the body is joined into one string; the JSON
                // parse does not depend on them.
                for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
                        .readLine()) {
                    builder.append(s);
                }
                String data = builder.toString();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                com.google.gson.reflect.TypeToken<Msg> token = new VerifySubmitMsgTypeToken(this);
                Msg msg = gson.fromJson(data,
                        token.getType());
                // Gson returns null for an empty body, and that is handled here as a failure.
                if (msg != null) {
                    if ("0".equals(msg.getCode())) {
                        success = true;
                    } else {
                        resultMsg = msg.getMsg();
                        success = false;
                    }
                } else {
                    resultMsg = "发送失败！";
                    success = false;
                }
            } else {
                resultMsg = "发送失败！";
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultMsg = "发送失败！";
        }
        return success;
    }

    protected void onSubmitResult(Boolean success) {
        super.onPostExecute(success);
        // The dialog is dismissed before the outcome is checked, so it closes on success and
        // failure alike.
        fragment.progressDialog.dismiss();
        if (success) {
            fragment.verifyLayout.setVisibility(View.GONE);
            // For 2 the cached fragment.detail is also marked verified_type 2; for 3 only the
            // label changes.
            if (verifyType == 2) {
                fragment.verifyStatusView.setText("审核通过");
                fragment.detail.getEvaluation().setVerified_type(2);
            } else if (verifyType == 3) {
                fragment.verifyStatusView.setText("审核未通过");
            }
            // Sets the hosting activity's result to RESULT_OK, which its caller receives when the
            // activity finishes.
            fragment.getActivity().setResult(Activity.RESULT_OK);
        }
        Toast.makeText(fragment.getActivity(), resultMsg,
                Toast.LENGTH_SHORT).show();
    }
}

/*
 * Posts the evaluation in the background with the fragment's session credentials, project id,
 * score, reviewer, evaluated users and attachments, then parses the JSON reply as a Msg. The call
 * succeeds only when the reply code is "0". Any other code shows the server's msg text, and an
 * empty reply, a null parse or an exception shows a generic failure. On success the hosting
 * activity returns RESULT_OK and finishes; otherwise only the progress dialog opened by the click
 * listener is dismissed.
 */
package com.elreza.credit.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.elreza.credit.bean.Msg;
import com.elreza.credit.util.HttpUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 提交工作评价异步任务
 */
class EvaluateSubmitTask extends AsyncTask<String, Integer, Boolean> {

    final EvaluateSubmitClickListener owner;

    /**
     * Written in doInBackground and read in onPostExecute to choose the toast text; it starts as
     * the success text.
     */
    String message = "发布成功！";

    final int score;

    final Map<String, String> attachments;

    EvaluateSubmitTask(EvaluateSubmitClickListener owner, int score, Map<String, String> attachments) {
        this.owner = owner;
        this.score = score;
        this.attachments = attachments;
    }

    /**
     * 提交工作评价异步任务的主要工作
     */
    @Override
    protected Boolean doInBackground(String... params) {
        boolean ok;
        try {
            Map<String, String> args = new HashMap<String, String>();
            // Index 1 of sessionInfo is sent as the user name and index 2 as the password.
            // Concatenating with "" turns a null into the text "null".
            args.put("user_name", owner.fragment.sessionInfo[1] + "");
            args.put("passwd", owner.fragment.sessionInfo[2] + "");
            args.put("project_id", owner.fragment.projectId + "");
            args.put("score", score + "");
            if (owner.fragment.verifier != null) {
                args.put("verified_user", owner.fragment.verifier.getUser_id() + "");
            } else {
                args.put("verified_user", "");
            }
            if (owner.fragment.selectedUsers != null) {
                // Builds a bracketed list of the map's keys, each followed by a comma, in key-set
                // order. For example, keys 4 and 9 give "[4,9,]".
                Set<Integer> key = owner.fragment.selectedUsers.keySet();
                Iterator<Integer> it = key.iterator();
                String arrayStr = "[";
                while (it.hasNext()) {
                    arrayStr += it.next() + ",";
                }
                arrayStr += "]";
                args.put("user_list", arrayStr);
            } else {
                args.put("user_list", "[]");
            }
            String result = HttpUtils.postWithAttachments("http://server.example:3000/v1/project/evaluate", args, attachments);
            // A null or empty response counts as failure without any parsing.
            if (TextUtils.isEmpty(result)) {
                message = "发布失败！";
                ok = false;
            } else {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Msg msg = gson.fromJson(result, new EvaluateMsgTypeToken(this).getType());
                if (msg != null) {
                    String retCode = msg.getCode();
                    if ("0".equals(retCode)) {
                        ok = true;
                    } else {
                        // The server's own message replaces the default text for the toast.
                        message = msg.getMsg();
                        ok = false;
                    }
                } else {
                    message = "发布失败！";
                    ok = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            message = "发布失败！";
            ok = false;
        }
        return ok;
    }

    /**
     * 提交工作评价异步任务完成后工作
     */
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Runs on the UI thread, so it can use the fragment's activity and dialog directly.
        if (result) {
            owner.fragment.getActivity().setResult(Activity.RESULT_OK);
            owner.fragment.getActivity().finish();
        } else {
            owner.fragment.progressDialog.dismiss();
        }
        Toast.makeText(owner.fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}

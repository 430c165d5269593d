/*
 * Fetches one message by id on a background thread, then fills MessageDetailActivity's views from
 * it. doInBackground replaces activity.message with the server copy only when the reply's code is
 * "0". onPostExecute then styles the title by message type and decides what the confirm button
 * does by module type. The listeners it wires read activity.message back through this task. Any
 * failure closes the activity and shows a toast.
 */
package com.elreza.credit.activities;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elreza.credit.R;
import com.elreza.credit.bean.Messages;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.CommonUtils;

class LoadDetailTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * The listeners built in onPostExecute reach the activity and its message through this field.
     */
    final MessageDetailActivity activity;
    public Renyuan person;

    LoadDetailTask(MessageDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void[] params) {
        boolean result = false;
        try {
            // Appending the current time makes every request URL distinct, so two loads of the
            // same id still differ in r and no cached reply is reused.
            String url = "http://www.server.example:3000/v1/message?id=" + activity.message.getId() + "&r=" + System.currentTimeMillis();
            String json = CommonUtils.fetchUrl(url);
            // A null or empty body leaves result false and skips parsing.
            if (!TextUtils.isEmpty(json)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Messages messages = gson.fromJson(json, new MessageDetailTypeToken(this).getType());
                // Only code "0" counts as success; another code, a parse failure or a network
                // exception (all caught below) returns false.
                if ("0".equals(messages.getCode())) {
                    activity.message = messages.getMessage();
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            String title = activity.message.getTitle();

            // Types 1 and 3 share the primary color and one default title, and type 2 uses green
            // with another default; any other type leaves the title view untouched.
            switch (activity.message.getMessage_type()) {
                case 1:
                case 3:
                    activity.titleView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    if (TextUtils.isEmpty(title)) {
                        activity.titleView.setText("系统消息");
                    } else {
                        activity.titleView.setText(title);
                    }
                    break;
                case 2:
                    activity.titleView.setTextColor(Color.parseColor("#73c03b"));
                    if (TextUtils.isEmpty(title)) {
                        activity.titleView.setText("项目消息");
                    } else {
                        activity.titleView.setText(title);
                    }
                    break;
                default:
                    break;
            }
            activity.dateView.setText(activity.message.getPublish_time());
            activity.bodyView.setText(activity.message.getContent());

            // module_type sets the confirm button's role: 2 confirms and may add an attachment
            // link, 3 and 4 open the apply detail, 5 loads the evaluation, 6 opens a web page, and
            // anything else hides the button.
            switch (activity.message.getModule_type()) {
                case 2:
                    // Any confirm_status other than 1, such as 0 or 2, hides the button.
                    if (activity.message.getConfirm_status() != 1) {
                        activity.confirmButton.setVisibility(View.GONE);
                    }
                    activity.confirmButton.setOnClickListener(new MessageConfirmClickListener(this));

                    if (!TextUtils.isEmpty(activity.message.getAttachment())) {
                        activity.attachmentView = activity.findViewById(R.id.file);
                        activity.attachmentView.setVisibility(View.VISIBLE);
                        View b1 = activity.findViewById(R.id.b1);
                        b1.setVisibility(View.VISIBLE);
                        b1.setOnClickListener(new AttachmentClickListener(this));
                    }
                    break;
                case 3:
                case 4:
                    activity.confirmButton.setText("查看");
                    activity.confirmButton.setOnClickListener(new ArapplyDetailClickListener(this));
                    break;
                case 5:
                    activity.confirmButton.setText("查看");
                    activity.confirmButton.setOnClickListener(new EvaluationClickListener(this));
                    break;
                case 6:
                    activity.confirmButton.setText("查看");
                    activity.confirmButton.setOnClickListener(new WebOpenClickListener(this));
                    break;
                default:
                    activity.confirmButton.setVisibility(View.GONE);
                    break;
            }

            // The progress indicator is hidden only after every view has been filled.
            MessageDetailActivity.toggleProgress(activity, false);
        } else {
            // A failed load closes the detail screen instead of showing partial data.
            activity.finish();
            Toast.makeText(activity, "消息获取失败！", Toast.LENGTH_SHORT).show();
        }
    }
}

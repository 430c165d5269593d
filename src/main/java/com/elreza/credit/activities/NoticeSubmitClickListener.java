/*
 * Checks the comment field of a ProIDEActivity when clicked and starts a NoticeAddTask with its
 * text if the length is valid; otherwise it shows a toast.
 */
package com.elreza.credit.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class NoticeSubmitClickListener implements View.OnClickListener {

    final ProIDEActivity activity;

    NoticeSubmitClickListener(ProIDEActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.commentField.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(activity, "内容不能为空！",
                    Toast.LENGTH_SHORT).show();
        } else if (content.length() >= 2 && content.length() <= 5000) {
            new NoticeAddTask(this, content).execute();
        } else {
            Toast.makeText(activity, "请输入2到5000个字符！",
                    Toast.LENGTH_SHORT).show();
        }
    }

}

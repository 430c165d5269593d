/*
 * Submit handler for the arrangement form. An empty comment only shows a warning toast; otherwise
 * it shows the fragment's non-cancelable progress dialog and starts PublishArrangeSubmitTask with
 * the entered text.
 */
package com.elreza.credit.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class PublishArrangeSubmitClickListener implements View.OnClickListener {
    final PublishActivity.ArrangeFragment owner;

    PublishArrangeSubmitClickListener(PublishActivity.ArrangeFragment arrangeFragment) {
        owner = arrangeFragment;
    }

    @Override
    public void onClick(View v) {
        String content = owner.commentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(owner.getActivity(), "工作内容为空！", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog stays up until the task's result step dismisses it or finishes the
            // activity.
            owner.progressDialog.show();
            new PublishArrangeSubmitTask(this, content).execute();
        }
    }
}

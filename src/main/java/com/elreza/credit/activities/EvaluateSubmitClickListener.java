/*
 * Checks the fragment's evaluation form, shows a progress dialog, gathers the attachment values
 * from the attachment views' tags and starts EvaluateSubmitTask with the score. The checks stop at
 * the first failure, and each failure shows its own toast.
 */
package com.elreza.credit.activities;

import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交工作评价按钮
 */
class EvaluateSubmitClickListener implements View.OnClickListener {

    final WorkRateDetailFragment fragment;

    EvaluateSubmitClickListener(WorkRateDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 提交工作评价异步任务的启动
     */
    @Override
    public void onClick(View view) {
        String text = fragment.scoreInput.getText().toString();
        // The -1 sentinel stays when the input is empty or not a number, so both cases show the
        // empty-score toast. Negative numbers are refused the same way, while 0 passes.
        int score = -1;
        try {
            score = Integer.valueOf(text);
        } catch (Exception e) {
        }
        if (score < 0) {
            Toast.makeText(fragment.getActivity(), "分数不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fragment.verifier == null) {
            Toast.makeText(fragment.getActivity(), "审核人不可为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (fragment.selectedUsers == null || fragment.selectedUsers.isEmpty()) {
            Toast.makeText(fragment.getActivity(), "被评价人人不可为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        fragment.progressDialog.setMessage("发布中…");
        fragment.progressDialog.show();
        // Each child view's tag holds one attachment value. Keys are numbered from 1 in view
        // order, so three children give attachment_01, attachment_02 and attachment_03.
        int count = fragment.attachmentContainer.getChildCount();
        Map<String, String> attachments = new HashMap<String, String>();
        int index = 0;
        for (int i = 0; i < count; i++) {
            index = i + 1;
            String key = "attachment_0" + index;
            View child = fragment.attachmentContainer.getChildAt(i);
            String value = child.getTag().toString();
            attachments.put(key, value);
        }
        // The task dismisses the dialog shown above only on failure; on success it finishes the
        // activity instead.
        new EvaluateSubmitTask(this, score, attachments).execute();
    }
}

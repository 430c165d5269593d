/*
 * Checks the work form before submitting: empty content or a missing auditor shows a toast and
 * stops; otherwise the progress dialog is shown and WorkSubmitTask sends the content in the
 * background.
 */
package com.elreza.credit.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * 工作任务发送按钮事件监听器
 */
class WorkSubmitClickListener implements View.OnClickListener {
	final PublishActivity.ApplyFragment owner;

	WorkSubmitClickListener(PublishActivity.ApplyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String workContent = owner.commentEdit.getText().toString();
		if (TextUtils.isEmpty(workContent)) {
			Toast.makeText(owner.getActivity(), "工作内容不可为空！",
					Toast.LENGTH_SHORT).show();
		} else if (owner.auditor == null) {
			Toast.makeText(owner.getActivity(), "审核人不可为空！",
					Toast.LENGTH_SHORT).show();
		} else {
			// 发送工作内容
			owner.progressDialog.show();
			// The dialog is shown before the task starts; WorkSubmitTask dismisses it on failure
			// and finishes the activity on success.
			new WorkSubmitTask(this, workContent).execute();
		}
	}
}

/*
 * Checks the password-change inputs and shows only the first problem found. When every check
 * passes, it starts ModifyPasswordTask and keeps it in activity.task.
 */
package com.elreza.credit.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

class ForgetResetClickListener implements View.OnClickListener {
	final ForgetActivity activity;
	final AutoCompleteTextView oldPasswordView;

	ForgetResetClickListener(ForgetActivity activity, final AutoCompleteTextView oldPasswordView){
		this.activity = activity;
		this.oldPasswordView = oldPasswordView;
	}
	
	@Override
	public void onClick(View v) {
		// A non-null task means a request is already running, so repeated taps are ignored.
		if(activity.task != null){
			return;
		}
		String oldPassword = oldPasswordView.getText().toString();
		String newPassword = activity.newPasswordInput.getText().toString();
		String confirmPassword = activity.confirmPasswordInput.getText().toString();

		boolean cancel = false;
		String error = null;

		// Checks for an empty field stop at the first empty one, old password first.
		if (TextUtils.isEmpty(oldPassword)) {
			error = "旧密码";
			cancel = true;
		} else if (TextUtils.isEmpty(newPassword)) {
			error = "新密码";
			cancel = true;
		}
		if (cancel) {
			// Appends the shared suffix to the field name, so an empty old password yields
			// "旧密码不能为空！".
			error += "不能为空！";
		} else {
			// The new password needs at least six characters. For example, "12345" is rejected and
			// "123456" passes.
			if (newPassword.length() < 6) {
				error = "密码长度不得少于6位！";
				cancel = true;
			}
		}
		// The new password must match its confirmation. An empty confirmation fails here because
		// the new password is already known to be non-empty.
		if (cancel == false && !newPassword.equals(confirmPassword)) {
			error = "确认密码与原密码不一致！";
			cancel = true;
		}
		if (cancel) {
			Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
		} else {
			// Storing the task makes the guard at the top block further taps while it runs.
			activity.showProgress(true);
			activity.task = activity.new ModifyPasswordTask(oldPassword, newPassword, confirmPassword);
			activity.task.execute();
		}
	}

}

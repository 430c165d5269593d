/*
 * Checks the entered phone number before starting SendSmsTask.
 */
package com.elreza.credit.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class ForgetSendCodeClickListener implements View.OnClickListener {
	final ForgetActivity activity;

	ForgetSendCodeClickListener(ForgetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String phoneNumber = activity.phoneInput.getText().toString();
		// Only the length is checked: exactly 11 characters are required, so a 10-character entry
		// is rejected. Non-digit characters are not checked here.
		if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
			Toast.makeText(activity, "请检查手机号是否正确！", Toast.LENGTH_SHORT).show();
		} else {
			activity.new SendSmsTask(phoneNumber).execute();
		}

	}

}

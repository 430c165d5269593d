/*
 * Checks the phone number typed on the registration screen and, if it passes, starts the
 * activity's SendSmsTask; otherwise it shows a toast and sends nothing.
 */
package com.elreza.credit.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * 获取验证码按键监听器
 */
class PhoneVerifyClickListener implements View.OnClickListener {
	final RegActivity activity;

	PhoneVerifyClickListener(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 获取输入的手机号
		String phone = activity.phoneField.getText().toString();
		// 验证手机号
		if (TextUtils.isEmpty(phone) || (phone.length() != 11)) {
			Toast.makeText(activity, "请检查手机号是否正确！", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 发送短信
			activity.new SendSmsTask(phone).execute();
		}
	}
}

/*
 * Receives the countdown messages posted by RegCountdownTask and updates the registration code
 * button: a tick disables it and shows the message text, and the done message enables it again and
 * restores its label.
 */
package com.elreza.credit.activities;

import android.os.Handler;
import android.os.Message;

/**
 * 验证码按钮倒计时处理器
 */
class RegCodeHandler extends Handler {
	final RegActivity activity;

	RegCodeHandler(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			// 恢复开始状态
			case RegActivity.MSG_SMS_TIMER_DONE:
				// When the activity has no button set, the message is ignored.
				if (activity.sendCodeButton != null) {
					activity.sendCodeButton.setEnabled(true);
					activity.sendCodeButton.setText("获取验证码");
				}
				break;
			// 用来显示倒计时
			case RegActivity.MSG_SMS_TIMER_TICK:
				if (activity.sendCodeButton != null) {
					activity.sendCodeButton.setEnabled(false);
					activity.sendCodeButton.setText(msg.obj
							.toString());
				}
				break;
		}
	}
}

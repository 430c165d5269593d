/*
 * Updates ForgetActivity's get-code button from messages posted to the UI thread.
 */
package com.elreza.credit.activities;

import android.os.Handler;
import android.os.Message;

class ForgetHandler extends Handler {
	final ForgetActivity activity;

	ForgetHandler(ForgetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// What 1 re-enables the button and restores its label. What 2 disables it and shows
		// msg.obj as text, which must be non-null. Other values are ignored, and so is a null
		// button.
		case 1:
			if (activity.getCodeButton != null) {
				activity.getCodeButton.setEnabled(true);
				activity.getCodeButton.setText("获取验证码");
			}
			break;
		case 2:
			if (activity.getCodeButton != null) {
				activity.getCodeButton.setEnabled(false);
				activity.getCodeButton.setText(msg.obj.toString());
			}
			break;
		}
	}

}

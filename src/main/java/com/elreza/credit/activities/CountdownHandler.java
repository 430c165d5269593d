/*
 * Drives the send-code button of a PhoneNumActivity from messages posted to this handler. A
 * message with what 1 re-enables the button and restores its fixed label; what 2 disables it and
 * shows the text carried in the message.
 */
package com.elreza.credit.activities;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

    final PhoneNumActivity activity;

    CountdownHandler(PhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // The null check means messages that arrive before the button is set are dropped
                // without error.
                if (null != activity.sendCodeButton) {
                    activity.sendCodeButton.setEnabled(true);
                    activity.sendCodeButton.setText("获取验证码");
                }

                break;
            case 2:
                if (null != activity.sendCodeButton) {
                    activity.sendCodeButton.setEnabled(false);
                    // msg.obj must be non-null for what 2, because toString is called on it
                    // directly.
                    activity.sendCodeButton.setText(msg.obj.toString());
                }

                break;
            default:
                break;
        }
    }
}

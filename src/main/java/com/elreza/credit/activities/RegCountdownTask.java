/*
 * Runs the resend countdown: each timer run posts a tick message carrying the remaining seconds to
 * the activity's handler, and the run after zero posts the done message and cancels the owner's
 * timer.
 */
package com.elreza.credit.activities;

import android.os.Message;

import java.util.TimerTask;

class RegCountdownTask extends TimerTask {
	final RegActivity.SendSmsTask owner;
	int secondsLeft;

	RegCountdownTask(RegActivity.SendSmsTask owner) {
		this.owner = owner;
		secondsLeft = 60;
	}

	@Override
	public void run() {
		if (secondsLeft <= 0) {
			owner.activity.handler.sendEmptyMessage(RegActivity.MSG_SMS_TIMER_DONE);
			owner.timer.cancel();
		} else {
			// The post-decrement shows the current value first: the first run shows 60, the
			// sixtieth shows 1, and the sixty-first sends the done message.
			String obj = "重新发送(" + (secondsLeft--) + ")";
			Message msg = owner.activity.handler.obtainMessage();
			msg.what = RegActivity.MSG_SMS_TIMER_TICK;
			msg.obj = obj;
			owner.activity.handler.sendMessage(msg);
		}

	}
}

/*
 * Countdown step run on each timer tick for the SMS resend control. It posts the remaining seconds
 * as handler message 2; once the count reaches zero it posts message 1 and cancels the timer.
 */
package com.elreza.credit.activities;

import android.os.Message;

import java.util.TimerTask;

class ForgetCountdownTimerTask extends TimerTask {
	final ForgetActivity.SendSmsTask task;
	int secondsLeft = 60;
	
	ForgetCountdownTimerTask(ForgetActivity.SendSmsTask task){
		this.task = task;
	}

	@Override
	public void run() {
		// Starting at 60, the ticks post 60 down to 1, and the 61st tick ends the countdown. Views
		// are never touched from the timer thread, only messages.
		if (secondsLeft <= 0) {
			task.forgetActivity.handler.sendEmptyMessage(1);
			task.timer.cancel();
		} else {
			String message = "重新发送(" + (secondsLeft--) + ")";
			Message msg = task.forgetActivity.handler.obtainMessage();
			msg.what = 2;
			msg.obj = message;
			task.forgetActivity.handler.sendMessage(msg);
		}
	}
	
	
}

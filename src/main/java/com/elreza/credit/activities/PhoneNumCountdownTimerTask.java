/*
 * TimerTask on the SendSmsTask's timer that posts a countdown label to the activity's handler on
 * each tick, then posts message 1 and cancels that timer.
 */
package com.elreza.credit.activities;

import android.os.Message;

import java.util.TimerTask;

class PhoneNumCountdownTimerTask extends TimerTask {

    int remaining = 60;
    final PhoneNumActivity.SendSmsTask holder;

    PhoneNumCountdownTimerTask(PhoneNumActivity.SendSmsTask task) {
        holder = task;
    }

    @Override
    public void run() {
        // Counts down once per tick, then re-enables the send button and stops
        if (remaining > 0) {
            // The post-decrement matters: starting at 60, the labels read 60 down to 1, and the
            // 61st run takes the else branch.
            String reSend = "重新发送(" + (remaining--) + ")";
            Message msg = holder.activity.handler.obtainMessage();
            msg.what = 2;
            msg.obj = reSend;
            holder.activity.handler.sendMessage(msg);
        } else {
            holder.activity.handler.sendEmptyMessage(1);
            holder.timer.cancel();
        }
    }
}

/*
 * Click handler that answers a notice with reply code 2 by passing the notice's id to submitReply
 * on the activity reached through the task that created it.
 */
package com.elreza.credit.activities;

import android.view.View;

import com.elreza.credit.bean.Notice;

class ApproveNoticeClickListener implements View.OnClickListener {

    final ProIdeWebNoticeLoadTask task;
    final Notice.NoticeInfo notice;

    ApproveNoticeClickListener(ProIdeWebNoticeLoadTask task, Notice.NoticeInfo notice) {
        this.task = task;
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {
        task.activity.submitReply(notice.getId(), 2);
    }

}

package com.elreza.credit.activities;

import android.view.View;

import com.elreza.credit.bean.Notice;

class ApproveNoticeClickListener implements View.OnClickListener {

    final LoadNoticeTask task;
    final Notice.NoticeInfo notice;

    ApproveNoticeClickListener(LoadNoticeTask task, Notice.NoticeInfo notice) {
        this.task = task;
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {
        task.activity.submitReply(notice.getId(), 2);
    }

}

/*
 * Responds to the calendar reaching the month at position pos. The previous month is fetched once,
 * or the counts for the month are shown.
 */
package com.elreza.credit.activities;

import android.text.Html;

import cn.talvinex.signcalendar.library.SignCalendar;

import java.util.Calendar;

class SignDateSelectListener implements SignCalendar.b_2 {
    final SignActivity activity;

    SignDateSelectListener(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int pos, cn.talvinex.signcalendar.library.SignData data) {
        Calendar calendar = Calendar.getInstance();
        // Setting day 1 before subtracting a month keeps the date from overflowing, and the year
        // rolls back as needed. For example, month 0 of year Y becomes month 11 of year Y-1.
        calendar.set(data.getYear(), data.getMonth(), 1);
        calendar.add(Calendar.MONTH, -1);
        int prevYear = calendar.get(Calendar.YEAR);
        int prevMonth = calendar.get(Calendar.MONTH);

        // Keys in dateStrings take the form "year-month" with a 0-based month, the same form
        // SignRecordTask adds. A fetch starts only when this month is loaded and the month before
        // it is not.
        if (activity.dateStrings.contains(data.getYear() + "-" + data.getMonth()) && !activity.dateStrings.contains(prevYear + "-" + prevMonth)) {
            activity.progressDialog.setMessage("获取中…");
            activity.progressDialog.show();
            new SignRecordTask(this, prevYear, prevMonth, pos).execute();
        } else {
            activity.textView.setText(Html.fromHtml(
                    "本月已签到" + "<font color='#adcd3e'>" + activity.messages.get(pos).getSigned_num() + "</font>"
                    + "天，未签到" + "<font color='#FF0000'>" + activity.messages.get(pos).getUnsiged_num() + "</font>" + "天。"));
        }
    }
}

/*
 * Loads sign-in records for the current and the previous month in the background, putting each
 * successful reply at the front of the activity's messages list. On the UI thread, each Msg
 * becomes a SignData with parsed dates; these go to the calendar, and the counts from the last
 * message fill the summary text. Success for either month makes the result true.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.elreza.credit.bean.Msg;
import com.elreza.credit.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

class SignRecordLoadTask extends AsyncTask<Void, Void, Boolean> {
    final SignActivity activity;

    SignRecordLoadTask(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean ok = false;
        try {
            // The first request sends no year or month, so the server chooses the period; the
            // reply is then labelled with the activity's year and month.
            String result = CommonUtils.fetchUrl("http://api.example:3000/v1/project/sign_record?project_id="
                    + activity.projectId + "&user_id=" + activity.userId + "&r=" + System.currentTimeMillis());
            if (!TextUtils.isEmpty(result)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Msg msg = gson.fromJson(result, new SignRecordTypeToken(this).getType());
                if ("0".equals(msg.getCode())) {
                    // The user_id and count slots of Msg carry the year and month, and
                    // onPostExecute reads them back through getUser_id and getCount.
                    msg.setUser_id(activity.year);
                    msg.setCount(activity.month);
                    // Inserting at index 0 puts each later load in front, so after two successes
                    // the order is previous month, then current month.
                    activity.messages.add(0, msg);
                    activity.dateStrings.add(activity.year + "-" + activity.month);
                    ok = true;
                }
            }

            // 加载上个月的签到信息
            Calendar rightNow = Calendar.getInstance();
            // Calendar.add rolls the year as well, so January minus one month gives December of
            // the year before.
            rightNow.add(Calendar.MONTH, -1);
            // Calendar.MONTH is zero-based. The query sends month + 1, but the label and count
            // keep the zero-based value: December is sent as 12 and stored as 11.
            int year = rightNow.get(Calendar.YEAR), month = rightNow.get(Calendar.MONTH);
            result = CommonUtils.fetchUrl("http://api.example:3000/v1/project/sign_record?project_id="
                    + activity.projectId + "&user_id=" + activity.userId + "&year=" + year + "&month=" + (month + 1) + "&r=" + System.currentTimeMillis());
            if (!TextUtils.isEmpty(result)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();

                Msg msg = gson.fromJson(result, new SignRecordMonthTypeToken(this).getType());
                if ("0".equals(msg.getCode())) {
                    msg.setUser_id(year);
                    msg.setCount(month);
                    activity.messages.add(0, msg);
                    activity.dateStrings.add(year + "-" + month);
                    ok = true;
                }
            }
        } catch (Exception e) {
            // An exception skips the remaining work, but ok keeps any earlier success, so a month
            // that already loaded is still shown.
            e.printStackTrace();
        }
        return ok;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            // Each stored message becomes one SignData, keyed by the year and month held in its
            // user_id and count.
            for (Msg msg : activity.messages) {
                cn.talvinex.signcalendar.library.SignData signData = new cn.talvinex.signcalendar.library.SignData();
                signData.setYear(msg.getUser_id());
                signData.setMonth(msg.getCount());
                ArrayList<Date> dates = new ArrayList<>();
                for (String string : msg.getSigns()) {
                    try {
                        // Dates are read in GMT+08:00 through the activity's shared format. A date
                        // that will not parse is logged and skipped, and the rest of the month is
                        // kept.
                        activity.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
                        Date date = activity.dateFormat.parse(string);
                        dates.add(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                signData.setSignedDates(dates);
                activity.signDays.add(signData);
            }
            activity.calendar.setSignDatas(activity.signDays);
            // The summary reads the last message in the list. That is the current month when both
            // loads succeed, or the only month that loaded otherwise.
            activity.textView.setText(Html.fromHtml("本月已签到<font color='#adcd3e'>" + activity.messages.get(activity.messages.size() - 1).getSigned_num() + "</font>天，未签到<font color='#FF0000'>" + activity.messages.get(activity.messages.size() - 1).getUnsiged_num() + "</font>天。"));
        } else
            Toast.makeText(activity, "获取签到数据失败！", Toast.LENGTH_SHORT).show();
        // The progress view is hidden on both outcomes.
        activity.showProgress(false);
    }
}

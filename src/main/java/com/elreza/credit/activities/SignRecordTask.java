/*
 * Fetches one month's sign-in record and puts it in front of the calendar's data. The background
 * step stores the parsed Msg at index 0 of messages and its "year-month" key in dateStrings. The
 * UI step turns the record's sign strings into dates, prepends a SignData to signDays, passes that
 * list to the calendar and updates the summary text.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.elreza.credit.bean.Msg;
import com.elreza.credit.util.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/** @Description 获取签到记录AsyncTask */
class SignRecordTask extends AsyncTask<Void, Void, Boolean> {
    private final int month;
    /**
     * This is the index in messages of the month that was selected, counted before this record is
     * prepended.
     */
    private final int position;
    private final SignDateSelectListener holder;
    private final int year;

    SignRecordTask(SignDateSelectListener holder, int year, int month, int position) {
        this.holder = holder;
        this.year = year;
        this.month = month;
        this.position = position;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return loadSignRecord(voids);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        handleSignRecordResult(aBoolean);
    }

    protected Boolean loadSignRecord(Void... voids) {
        boolean result = false;
        try {
            // The month field is 0-based, as it comes from Calendar, so the query sends month + 1.
            // For example, month 11 is requested as 12.
            String content = CommonUtils.fetchUrl("http://api.example:3000/v1/project/sign_record"
                    + "?project_id=" + holder.activity.projectId
                    + "&user_id=" + holder.activity.userId
                    + "&year=" + year
                    + "&month=" + (month + 1)
                    + "&r=" + System.currentTimeMillis());

            if (!TextUtils.isEmpty(content)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Msg msg = gson.fromJson(content, new SignRecordType(this).getType());
                if ("0".equals(msg.getCode())) {
                    result = true;
                    // setUser_id and setCount carry the year and month through Msg to the UI step,
                    // which reads them back as the SignData year and month.
                    msg.setUser_id(year);
                    msg.setCount(month);
                    // Prepending moves every existing entry up one place. That is why the UI step
                    // reads messages.get(position + 1) for the selected month.
                    holder.activity.messages.add(0, msg);
                    holder.activity.dateStrings.add(year + "-" + month);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void handleSignRecordResult(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            Msg msg = holder.activity.messages.get(0);
            cn.talvinex.signcalendar.library.SignData data = new cn.talvinex.signcalendar.library.SignData();
            data.setYear(msg.getUser_id());
            data.setMonth(msg.getCount());
            ArrayList<Date> dates = new ArrayList<Date>();
            for (String str : msg.getSigns()) {
                try {
                    // Parsing uses a fixed GMT+08:00 time zone. A string that fails to parse is
                    // skipped, and the remaining strings are still added.
                    holder.activity.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
                    dates.add(holder.activity.dateFormat.parse(str));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            data.setSignedDates(dates);
            holder.activity.signDays.add(0, data);
            holder.activity.calendar.setSignDatas(holder.activity.signDays);

            holder.activity.textView.setText(Html.fromHtml("本月已签到" + "<font color='#adcd3e'>" + holder.activity.messages.get(position + 1).getSigned_num() + "</font>"
                    + "天，未签到" + "<font color='#FF0000'>" + holder.activity.messages.get(position + 1).getUnsiged_num() + "</font>" + "天。"));
        } else {
            Toast.makeText(holder.activity, "获取签到数据失败！", Toast.LENGTH_SHORT).show();
        }
        // The dialog that SignDateSelectListener showed is dismissed on both paths.
        holder.activity.progressDialog.dismiss();
    }
}

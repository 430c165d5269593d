/*
 * Loads a work application's detail into activity.aplist and fills the detail screen with the work
 * text, publish time, verifier name, verification state and related users. If the work is '未审核'
 * and the current user is its verifier, it shows the llsb button row and wires three listeners.
 * Each listener receives this task and reaches the activity through it. User rows are built as in
 * the argument-detail task, but the confirm button appears only once the work is '审核通过'. If the
 * load fails, the activity closes with a toast.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elreza.credit.R;
import com.elreza.credit.bean.Aplist;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.CommonUtils;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Iterator;

class WorkDetailLoadTask extends AsyncTask<Void, Void, Boolean> {
    public Renyuan user;
    final ArapplyDetailActivity activity;

    WorkDetailLoadTask(ArapplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... args) {
        return loadWorkDetail(args);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showWorkDetail(result);
    }

    protected Boolean loadWorkDetail(Void... args) {
        boolean result = false;
        try {
            String urlStr = "http://www.server.example:3000/v1/project/workapl_detail?work_id=" + activity.work.getId() +
                    "&user_name=" + URLEncoder.encode(activity.credentials[1]) + "&passwd=" + URLEncoder.encode(activity.credentials[2]) +
                    "&r=" + System.currentTimeMillis();
            String infoStr = CommonUtils.fetchUrl(urlStr);
            if (!TextUtils.isEmpty(infoStr)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type type = new com.google.gson.reflect.TypeToken<Aplist>() {
                }.getType();
                activity.aplist = (Aplist) gson.fromJson(infoStr, type);
                // Success requires code "0". An empty body or a parse exception leaves result
                // false and takes the closing branch below.
                result = "0".equals(activity.aplist.getCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void showWorkDetail(Boolean result) {
        if (result) {
            activity.commentEdit.setText(activity.aplist.getWork().getWork());
            activity.titleView.setText("发布时间：" + activity.aplist.getWork().getPublish_time());
            // Both conditions must hold: only the assigned verifier of a work still in the '未审核'
            // state gets the three action buttons.
            if ("未审核".equals(activity.aplist.getWork().getVerified_type()) && activity.userId == activity.aplist.getWork().getVerified_user()) {
                activity.llsbLayout.setVisibility(View.VISIBLE);
                // The listeners hold this task rather than the activity. For example,
                // ZhuanVerifiedClickListener reads task.activity when clicked.
                activity.firstButton.setOnClickListener(new ArapplyDetailApproveClickListener(this));
                activity.secondButton.setOnClickListener(new ArapplyDetailRejectClickListener(this));
                activity.thirdButton.setOnClickListener(new ZhuanVerifiedClickListener(this));
            }
            activity.nameView.setText(activity.userMap.get(activity.aplist.getWork().getVerified_user()).getName());
            activity.valueView.setText(activity.aplist.getWork().getVerified_type());
            Iterator<Aplist.User> users = activity.aplist.getWork().getUser_list().iterator();
            // Old rows are removed first, so a repeated load shows each user once.
            activity.relateLayout.removeAllViews();
            int color = activity.getResources().getColor(R.color.grey_dark1);
            while (users.hasNext()) {
                // A per-row try means an exception for one user, such as a failed userMap lookup,
                // skips only that row.
                try {
                    Aplist.User user = users.next();
                    View rootView = View.inflate(activity, R.layout.activity_aadetail_item, null);
                    TextView name = (TextView) rootView.findViewById(R.id.textView);
                    name.setText(activity.userMap.get(user.getUser_id()).getName());
                    if (!"已确认".equals(user.getConfirm_status())) {
                        TextView status = (TextView) rootView.findViewById(R.id.textView1);
                        status.setBackgroundResource(0);
                        status.setText(user.getConfirm_status());
                        status.setTextColor(color);
                    }
                    // The confirm button needs all three conditions: the work is '审核通过', the row
                    // is the current user, and that user's status is not '已确认'. Before approval no
                    // one sees it.
                    if ("审核通过".equals(activity.aplist.getWork().getVerified_type()) && user.getUser_id() == activity.userId && !"已确认".equals(user.getConfirm_status())) {
                        activity.confirmButton.setVisibility(View.VISIBLE);
                    }
                    // the last item has no separator line
                    if (!users.hasNext()) {
                        View lineView = rootView.findViewById(R.id.l);
                        lineView.setVisibility(View.GONE);
                    }
                    activity.relateLayout.addView(rootView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            activity.showLoading(false);
        } else {
            // On failure the screen is finished and the failure toast is shown.
            activity.finish();
            Toast.makeText(activity, "工作信息获取失败！", Toast.LENGTH_SHORT).show();
        }
    }
}

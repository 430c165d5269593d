/*
 * Shows the current project's score and name, and links each tile to a project screen. onStart
 * calls refreshData, which looks up the current project and its cached ProInfo in AAApplication
 * and fills the two text views. loadDetail fetches the detail over HTTP and stores it back in that
 * cache, where refreshData and the tasks read it. The project and proInfo fields are shared with
 * the click listeners, which read them when a tile is tapped.
 */
package com.elreza.credit.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.bean.Msg;
import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.bean.Project;
import com.elreza.credit.bean.ProjectDetail;
import com.elreza.credit.util.AAApplication;
import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.LoginTask;

public class ProFragment extends Fragment {

    /**
     * Request code for ProListActivity. ProListClickListener passes the literal 1, so that value
     * must stay equal to this constant.
     */
    private static final int REQUEST_PRO_LIST = 1;
    /**
     * Set by refreshData and read by the click listeners, so they stay null until the first
     * refresh succeeds.
     */
    ProInfo proInfo;
    Project project;
    TextView scoreView;
    TextView nameView;
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts ProjectDetailLoadTask before any view exists.
        new ProjectDetailLoadTask(this).execute();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused, so the listeners are attached only once even if
        // the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ay_main_pro, container, false);
            scoreView = (TextView) rootView.findViewById(R.id.textView1);
            nameView = (TextView) rootView.findViewById(R.id.textView2);
            rootView.findViewById(R.id.textView5).setOnClickListener(new ProListClickListener(this));
            rootView.findViewById(R.id.sco).setOnClickListener(new WorkRateScoreClickListener(this));
            rootView.findViewById(R.id.xiangmujieshao).setOnClickListener(new ProIntroClickListener(this));
            rootView.findViewById(R.id.xiangmugonggao).setOnClickListener(new NotListClickListener(this));
            rootView.findViewById(R.id.xiangmurenyuan).setOnClickListener(new RenyuanClickListener(this));
            rootView.findViewById(R.id.daichulishixiang).setOnClickListener(new NotApplyClickListener(this));
            rootView.findViewById(R.id.gongzuoanpai).setOnClickListener(new ArApplyType2ClickListener(this));
            rootView.findViewById(R.id.gongzuoshenqing).setOnClickListener(new ArApplyType1ClickListener(this));
            rootView.findViewById(R.id.gongzuopingjia).setOnClickListener(new WorkRateClickListener(this));
            rootView.findViewById(R.id.gongzuorizhi).setOnClickListener(new ProLogListClickListener(this));
            rootView.findViewById(R.id.shipinjiankong).setOnClickListener(new ProMonitorClickListener(this));
            rootView.findViewById(R.id.qiandao).setOnClickListener(new ProSignClickListener(this));
        }
        return rootView;
    }

    /**
     * Fills the score and name from the cached detail. When no score is known it shows "-" and
     * starts ScoreRefreshTask. Nothing happens until onCreateView has set scoreView.
     */
    final void refreshData() {
        try {
            if (scoreView != null) {
                project = CommonUtils.getCurrentProject(getActivity());
                proInfo = AAApplication.getProInfo(project.getId());
                ProjectDetail projectDetail = proInfo.getProjectdetail();
                String score = "-";
                // A score of -1 counts as unknown, like a missing detail. For example, a score of
                // 87 shows "87", while -1 shows "-" and starts a fetch.
                if (projectDetail != null && projectDetail.getScore() != -1) {
                    score = projectDetail.getScore() + "";
                } else {
                    new ScoreRefreshTask(this).execute();
                }
                scoreView.setText(score);
                // When projectDetail is null this line throws, and the catch below then shows "-"
                // and an empty name.
                nameView.setText(projectDetail.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            scoreView.setText("-");
            nameView.setText("");
        }
    }

    /**
     * Fetches the detail from the server when forceRefresh is set or nothing is cached, and
     * replaces the cached copy with it. It returns null on a cached hit without forceRefresh, on
     * an empty reply, on a code other than "0" or on any exception. It does network I/O, so it
     * must run off the main thread.
     */
    final ProjectDetail loadDetail(Context base, boolean forceRefresh) {
        try {
            Project project = CommonUtils.getCurrentProject(base);
            ProInfo proInfo = AAApplication.getProInfo(project.getId());
            if (forceRefresh || proInfo.getProjectdetail() == null) {
                int user_id = LoginTask.getLoggedInUser().getUser_info().getUser_id();
                // The r parameter adds the current time, so each request URL is unique.
                String url = "http://www.service.example:3000/v1/project/detail?id=" + project.getId() + "&user_id=" + user_id + "&r=" + System.currentTimeMillis();
                String json = CommonUtils.fetchUrl(url);
                if (!TextUtils.isEmpty(json)) {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    Msg detailMsg = gson.fromJson(json, new ProDetailType(this).getType());
                    // Only code "0" counts as success.
                    if ("0".equals(detailMsg.getCode())) {
                        AAApplication.getProInfo(project.getId()).setProjectdetail(detailMsg.getProject());
                        return detailMsg.getProject();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the project list forces a reload of the detail, which then
        // refreshes the views.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_PRO_LIST:
                    if (Activity.RESULT_OK == resultCode) {
                        new ReloadDetailTask(this).execute();
                    }
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes on every start, so the views track the current project and the cached detail.
        refreshData();
    }
}

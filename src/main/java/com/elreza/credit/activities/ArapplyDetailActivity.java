/*
 * Shows one work item passed in the Intent and lets the user review it. onCreate reads the Work
 * (d) and ProInfo (pi), the project's user map, the logged-in user's id and the stored
 * credentials, then wires the views. loadDetail picks a loader task by work type; those tasks and
 * the click listeners read this activity's package-visible fields. submitReview sends a verdict
 * through WorkVerifyTask behind a non-cancelable dialog.
 */
package com.elreza.credit.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.bean.Aplist;
import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.LoginTask;

import java.util.Map;

/**
 * 工作申请、工作安排详细信息
 */
public class ArapplyDetailActivity extends BaseStatActivity {

    View loginForm, loginProgress;
    Aplist.Work work;
    Aplist aplist;
    String[] credentials;
    TextView commentEdit, titleView, nameView, valueView;
    ViewGroup relateLayout;
    View confirmButton, llsbLayout, firstButton, secondButton, thirdButton;
    Map<Integer, Renyuan.UserComplemented> userMap;
    /**
     * -1 when the Intent carries no pid extra.
     */
    int userId, projectId;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arapply_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new ArapplyDetailBackClickListener(this));
        work = (Aplist.Work) getIntent().getSerializableExtra("d");
        ProInfo proInfo = (ProInfo) getIntent().getSerializableExtra("pi");
        // Both extras are required; finishing and returning here keeps every later line away from
        // a null work or project info.
        if (work == null || proInfo == null) {
            finish();
            return;
        }
        projectId = getIntent().getIntExtra("pid", -1);
        userMap = proInfo.getRenyuan().getUserMap();
        // Assumes a user is logged in, since the returned user is dereferenced directly.
        userId = LoginTask.getLoggedInUser().getUser_info().getUser_id();
        credentials = LoginTask.loadCredentials(this);
        loginForm = findViewById(R.id.login_form);
        loginProgress = findViewById(R.id.login_progress);
        commentEdit = (TextView) findViewById(R.id.comment);
        titleView = (TextView) findViewById(R.id.title);
        nameView = (TextView) findViewById(R.id.name);
        valueView = (TextView) findViewById(R.id.value);
        relateLayout = (ViewGroup) findViewById(R.id.relate);
        llsbLayout = findViewById(R.id.llsb);
        firstButton = findViewById(R.id.b1);
        secondButton = findViewById(R.id.b2);
        thirdButton = findViewById(R.id.b3);
        confirmButton = findViewById(R.id.ok);
        confirmButton.setOnClickListener(new WorkConfirmClickListener(this));
        // Not cancelable, so the user cannot dismiss it while a request runs.
        progressDialog = new ProgressDialog(this, R.style.dialog_editnickname);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("发送中…");
        // Work type 2 swaps the verify view for the zhuan button, and loadDetail then loads it
        // through ArgDetailLoadTask.
        if (work.getWork_type() == 2) {
            findViewById(R.id.verify).setVisibility(View.GONE);
            findViewById(R.id.zhuan).setVisibility(View.VISIBLE);
            findViewById(R.id.zhuan).setOnClickListener(new ZhuanClickListener(this));
        }
        loadDetail();
    }

    private void loadDetail() {
        // Only type 1 uses WorkDetailLoadTask; every other type goes to ArgDetailLoadTask.
        if (work.getWork_type() == 1) {
            new WorkDetailLoadTask(this).execute();
        } else {
            new ArgDetailLoadTask(this).execute();
        }
    }

    /**
     * The approve listener passes 2 and the reject listener passes 3.
     */
    void submitReview(int verifiedType) {
        progressDialog.show();
        new WorkVerifyTask(this, verifiedType).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // setResult passes RESULT_OK on to this activity's own caller, and the action controls are
        // hidden before the reload.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            llsbLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            loadDetail();
        }
    }

    /**
     * show true makes the form GONE and fades it to alpha 0, while the progress view becomes
     * VISIBLE and fades to 1; false reverses both. The end listeners set the visibility again
     * after the fades. Below API 13 only visibility is switched.
     */
    void showLoading(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
            loginForm.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1)
                    .setListener(new ArapplyDetailHideListener(this, show));
            loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
            loginProgress.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
                    .setListener(new ArapplyDetailShowListener(this, show));
        } else {
            loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
            loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }
}

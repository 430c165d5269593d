/*
 * Shows one evaluation's details for a project by hosting WorkRateDetailFragment in R.id.content.
 * The intent must carry the evaluation ("d") and the project ("pi"), or the screen finishes. When
 * the project has no Renyuan yet, the screen shows its progress view and runs
 * WorkRateDetailLoadTask with the "pid" extra and the logged-in user's id. Otherwise it places the
 * fragment at once through showFragment.
 */
package com.elreza.credit.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.elreza.credit.R;
import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.util.LoginTask;

import java.io.Serializable;

/**
 * 工作评价详细信息
 */
public class WorkRateDetailActivity extends BaseStatActivity {

    /**
     * Looked up only on the Renyuan-missing path, so showProgress must not run before that branch
     * has assigned them.
     */
    View progressView, contentView;
    private ProInfo proInfo;
    private Serializable detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workrate_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new WorkRateDetailBackClickListener(this));
        detail = getIntent().getSerializableExtra("d");
        proInfo = (ProInfo) getIntent().getSerializableExtra("pi");
        if (detail == null || proInfo == null) {
            finish();
            // Returning stops the rest of setup from running with missing extras while the finish
            // is pending.
            return;
        }
        if (proInfo.getRenyuan() == null) {
            progressView = findViewById(R.id.login_progress);
            contentView = findViewById(R.id.content);
            showProgress(true);
            // "pid" defaults to -1 when absent; the user id assumes LoginTask holds a logged-in
            // user.
            int id = getIntent().getIntExtra("pid", -1), user_id = LoginTask.getLoggedInUser().getUser_info().getUser_id();
            new WorkRateDetailLoadTask(this, id, user_id).execute();
        } else {
            showFragment(-1);
        }
    }

    void showFragment(int type) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A fragment already tagged "workRate", such as one restored after recreation, is reused
        // with its state; in that case the type argument is ignored.
        Fragment prv = fm.findFragmentByTag("workRate");
        // commitAllowingStateLoss lets this run even after onSaveInstanceState, as when a
        // background load finishes late; such a transaction can be lost if the activity is
        // restored.
        ft.replace(R.id.content, null != prv ? prv : WorkRateDetailFragment.newInstance(1, detail, proInfo, type), "workRate").commitAllowingStateLoss();
    }

    /**
     * Toggles progressView and contentView, fading them on API 13 and later; callable only after
     * the Renyuan-missing branch of onCreate has looked both views up.
     */
    void showProgress(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            contentView.setVisibility(show ? View.GONE : View.VISIBLE);
            contentView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1)
                    .setListener(new HideDetailAnimListener(this, show));
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
                    .setListener(new ShowDetailAnimListener(this, show));
        } else {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            contentView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

}

/*
 * Hosts an EventListFragment for the project id passed in the "pid" extra, under a toolbar whose
 * navigation button is handled by NotApplyBackClickListener. It hides the spinner straight away
 * and places the fragment in R.id.content under the "notApp" tag, reusing an existing fragment
 * with that tag instead of creating a second one.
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

/**
 * 未报名工作成果的提示
 */
public class NotApplyActivity extends BaseStatActivity {

    private static final int REQUEST_CODE_NOT_APPLY = 1;

    View progressView;
    View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workrate_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new NotApplyBackClickListener(this));

        int projectId = getIntent().getIntExtra("pid", -1);
        // -1 is the default when the "pid" extra is missing, so the screen closes.
        if (projectId == -1){
            finish();
        }

        progressView = findViewById(R.id.login_progress);
        contentView = findViewById(R.id.content);

        // Nothing loads in this activity itself, so the content is shown and the spinner hidden
        // straight away.
        showProgress(false);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // After recreation the FragmentManager already holds the "notApp" fragment. Reusing it
        // avoids a duplicate, and replace removes whatever else sits in the container.
        Fragment fragment = manager.findFragmentByTag("notApp");
        if (fragment == null){
            fragment = EventListFragment.newInstance(projectId);
        }
        transaction.replace(R.id.content, fragment, "notApp").commit();
    }

    /**
     * Visibility switches at once, then alpha fades over the system short animation time. Releases
     * before HONEYCOMB_MR2 only toggle visibility.
     */
    private void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);

            contentView.setVisibility(show ? View.GONE : View.VISIBLE);
            contentView.animate().setDuration(shortAnimTime)
                    .alpha(show ? 0 : 1)
                    .setListener(new NotApplyHideOnEndListener(this, show));

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime)
                    .alpha(show ? 1 : 0)
                    .setListener(new NotApplyShowOnEndListener(this, show));
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            contentView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }
}

/*
 * Shows a project introduction. It reads the project id from the "pid" extra, shows the progress
 * view in place of the content view, and starts LoadIntroTask. showProgress cross-fades the two
 * views, and its end listeners set their final visibility.
 */
package com.elreza.credit.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.elreza.credit.R;

/**
 * 项目介绍
 */
public class ProIntroActivity extends BaseStatActivity {

    /**
     * Holds -1 when the launching intent has no "pid" extra.
     */
    int projectId;
    View imageView, progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prointro);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new IntroBackClickListener(this));

        projectId = getIntent().getIntExtra("pid", -1);
        imageView = findViewById(R.id.ll);
        progressView = findViewById(R.id.login_progress);

        showProgress(true);
        new LoadIntroTask(this).execute();
    }

    /**
     * Sets visibility at once and again from the end listeners; show true fades the content to 0
     * and the progress to 1, and false does the reverse.
     */
    final void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        imageView.setVisibility(show ? View.GONE : View.VISIBLE);
        imageView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new HideIntroViewOnAnimationEndListener(this, show));

        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new ShowIntroViewOnAnimationEndListener(this, show));
    }
}

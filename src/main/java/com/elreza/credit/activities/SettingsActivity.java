/*
 * Settings screen whose account, clear-cache and re-login entries each get their own listener.
 * Results from the screens it starts come back to onActivityResult: request 1 ends this screen
 * with a result code for its caller, and request 2, when it returns RESULT_OK with data, shows the
 * progress dialog and runs LoginTask with that data.
 */
package com.elreza.credit.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.elreza.credit.R;

/**
 * 设置：账号（修改密码）、清除缓存、重新登录。结果 3 退出，6 重启主页
 */
public class SettingsActivity extends BaseStatActivity {
    boolean loggingIn;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new SettingsBackClickListener(this));

        // Created once and non-cancelable; shown just before LoginTask starts.
        progressDialog = new ProgressDialog(this, R.style.dialog_editnickname);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("登录中…");

        findViewById(R.id.account).setOnClickListener(new AccountClickListener(this));
        findViewById(R.id.clear).setOnClickListener(new ClearCacheClickListener(this));
        findViewById(R.id.email_sign_in_button).setOnClickListener(new SettingsReloginClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from the re-login listener; success maps to 6, and anything else,
        // including pressing back, maps to 3.
        if (requestCode == 1) {
            setResult(resultCode == Activity.RESULT_OK ? 6 : 3);
            finish();
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            progressDialog.show();
            new LoginTask(this, data).execute();
        }
    }
}

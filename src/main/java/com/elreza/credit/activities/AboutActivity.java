/*
 * Shows the app name and its installed version name in one TextView, under a toolbar whose up
 * arrow goes back through AboutBackListener.
 */
package com.elreza.credit.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.elreza.credit.R;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends BaseStatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new AboutBackListener(this));

        // Stays empty if the package lookup throws, so the text then ends in " v" with no version
        // after it.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.textView)).setText(getString(R.string.app_name) + " v" + version);
    }
}

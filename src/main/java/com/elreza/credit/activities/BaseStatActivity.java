/*
 * Base class that wires Umeng MobclickAgent analytics into every subclass. onCreate turns debug
 * logging off and selects the normal scenario type, and onResume and onPause report the page
 * session.
 */
package com.elreza.credit.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * 统计Activity基类
 */
public class BaseStatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.umeng.analytics.MobclickAgent.setDebugMode(false);
        com.umeng.analytics.MobclickAgent.setScenarioType(this, com.umeng.analytics.MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume and onPause must stay paired for each visit, so subclasses that override them
        // need to call super.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}

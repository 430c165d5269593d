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

        com.umeng.a.g.f(false);
        com.umeng.a.g.a(this, com.umeng.a.g.a_2.E_UM_NORMAL);
    }

    @Override
    public void onResume() {
        super.onResume();

        com.umeng.a.g.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        com.umeng.a.g.a(this);
    }
}

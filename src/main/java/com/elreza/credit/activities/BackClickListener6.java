package com.elreza.credit.activities;

import android.view.View;

/**
 * 工作评价转交页面的返回按钮
 */
class BackClickListener6 implements View.OnClickListener {

    final WorkRateZhuanActivity activity;

    BackClickListener6(WorkRateZhuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

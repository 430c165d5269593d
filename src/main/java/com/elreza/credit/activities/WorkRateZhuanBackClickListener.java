/*
 * Forwards the click to WorkRateZhuanActivity's onBackPressed, so the button follows the same path
 * as a system back press.
 */
package com.elreza.credit.activities;

import android.view.View;

/**
 * 工作评价转交页面的返回按钮
 */
class WorkRateZhuanBackClickListener implements View.OnClickListener {

    final WorkRateZhuanActivity activity;

    WorkRateZhuanBackClickListener(WorkRateZhuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

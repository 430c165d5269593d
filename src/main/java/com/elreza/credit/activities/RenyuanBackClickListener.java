/*
 * Makes the personnel screen's back button behave like the system back key by calling
 * onBackPressed.
 */
package com.elreza.credit.activities;

import android.view.View;

/**
 * 返回按钮事件监听器
 */
class RenyuanBackClickListener implements View.OnClickListener {
	final RenyuanActivity activity;

	RenyuanBackClickListener(RenyuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}

/*
 * Passes submit button clicks to the registration activity's attemptRegister.
 */
package com.elreza.credit.activities;

import android.view.View;

/**
 * 提交按钮事件监听器
 */
class RegSubmitClickListener implements View.OnClickListener {
	final RegActivity activity;

	RegSubmitClickListener(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.attemptRegister();
	}
}

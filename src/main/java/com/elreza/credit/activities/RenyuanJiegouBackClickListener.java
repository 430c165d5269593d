/*
 * Makes the structure screen's back button behave like the system back key by calling
 * RenyuanJIegouActivity's onBackPressed.
 */
package com.elreza.credit.activities;

import android.view.View;

/**
 * 返回按钮事件监听器
 */
class RenyuanJiegouBackClickListener implements View.OnClickListener {
	final RenyuanJIegouActivity activity;

	RenyuanJiegouBackClickListener(RenyuanJIegouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}

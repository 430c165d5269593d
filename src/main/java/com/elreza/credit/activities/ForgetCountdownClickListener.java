/*
 * Sends a click on its view straight to ForgetActivity.attemptSubmit, with no checks of its own.
 */
package com.elreza.credit.activities;

import android.view.View;

class ForgetCountdownClickListener implements View.OnClickListener {
	final ForgetActivity activity;

	ForgetCountdownClickListener(ForgetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.attemptSubmit();
	}

}

/*
 * Sends a click on its view to ArApplyActivity's back-press handling, so it behaves like the
 * system back key.
 */
package com.elreza.credit.activities;

import android.view.View;

class ArApplyBackClickListener implements View.OnClickListener {
	final ArApplyActivity activity;

	ArApplyBackClickListener(ArApplyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}

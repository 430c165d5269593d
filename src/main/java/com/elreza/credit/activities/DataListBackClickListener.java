/*
 * Sends a click on its view to DataListActivity's back-press handling, so it behaves like the
 * system back key.
 */
package com.elreza.credit.activities;

import android.view.View;

class DataListBackClickListener implements View.OnClickListener {
	final DataListActivity activity;

	DataListBackClickListener(DataListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}

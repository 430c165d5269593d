/*
 * Handler bound to HomeActivity; it adds no message handling of its own.
 */
package com.elreza.credit.activities;

import android.os.Handler;

class HomeHandler extends Handler {
	final HomeActivity activity;

	HomeHandler(HomeActivity activity){
		this.activity = activity;
	}

}

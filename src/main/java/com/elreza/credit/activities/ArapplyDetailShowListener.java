/*
 * When the show/hide animation ends, fixes the progress view's final visibility. It is visible if
 * show is true and gone otherwise, the inverse of what the hide listener does to the login form.
 */
package com.elreza.credit.activities;

import android.view.View;

class ArapplyDetailShowListener extends android.animation.AnimatorListenerAdapter {
	final ArapplyDetailActivity activity;
	final boolean show;

	ArapplyDetailShowListener(ArapplyDetailActivity activity, boolean showHide){
		this.activity = activity;
		show = showHide;
	}
	
	@Override
	public void onAnimationEnd(android.animation.Animator animation) {
		activity.loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}

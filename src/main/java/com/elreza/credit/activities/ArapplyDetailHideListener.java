/*
 * When the show/hide animation ends, fixes the login form's final visibility. It is the inverse of
 * the progress view: show true leaves the form gone, false makes it visible.
 */
package com.elreza.credit.activities;

import android.view.View;

class ArapplyDetailHideListener extends android.animation.AnimatorListenerAdapter {
	final ArapplyDetailActivity activity;
	final boolean show;

	ArapplyDetailHideListener(ArapplyDetailActivity activity, boolean showHide){
		this.activity = activity;
		show = showHide;
	}
	
	@Override
	public void onAnimationEnd(android.animation.Animator animation) {
		activity.loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
	}
}

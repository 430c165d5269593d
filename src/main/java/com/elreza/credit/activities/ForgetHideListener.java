/*
 * When the animation ends, hides the form view if show is true and reveals it otherwise, the
 * inverse of the progress view.
 */
package com.elreza.credit.activities;

import android.view.View;

class ForgetHideListener extends android.animation.AnimatorListenerAdapter {
	final ForgetActivity activity;
	final boolean show;

	ForgetHideListener(ForgetActivity activity, boolean showHide){
		this.activity = activity;
		show = showHide;
	}
	
	@Override
	public void onAnimationEnd(android.animation.Animator animation) {
		activity.formView.setVisibility(show ? View.GONE : View.VISIBLE);
	}
}

/*
 * When the animation ends, shows the progress view if show is true and hides it otherwise, the
 * inverse of the form view.
 */
package com.elreza.credit.activities;

import android.view.View;

class ForgetShowListener extends android.animation.AnimatorListenerAdapter {
	final ForgetActivity activity;
	final boolean show;

	ForgetShowListener(ForgetActivity activity, boolean showHide){
		this.activity = activity;
		show = showHide;
	}
	
	@Override
	public void onAnimationEnd(android.animation.Animator animation) {
		activity.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}

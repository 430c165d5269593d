/*
 * Sets the QR screen's imageView when its animation ends, in the opposite sense to the flag: true
 * gives GONE, false gives VISIBLE, so the image and progress view alternate.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class QRVisibilityAnimationListener extends AnimatorListenerAdapter {
	final QRActivity activity;
	final boolean visible;

	QRVisibilityAnimationListener(QRActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.imageView.setVisibility(visible ? View.GONE
				: View.VISIBLE);
	}

}

/*
 * Sets the QR screen's progress view to its final state when its animation ends: VISIBLE when the
 * flag is true, otherwise GONE, which also removes it from layout.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class QRFadeAnimationListener extends AnimatorListenerAdapter {
	final QRActivity activity;
	final boolean visible;

	QRFadeAnimationListener(QRActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.progressView.setVisibility(visible ? View.VISIBLE
				: View.GONE);
	}
}

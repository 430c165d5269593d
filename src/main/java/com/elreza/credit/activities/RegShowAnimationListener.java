/*
 * Sets the registration progress view's final visibility after its animation: VISIBLE when the
 * flag is true and GONE otherwise, the reverse of the form listener's rule.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 显示进度动画渐变监听器
 */
class RegShowAnimationListener extends AnimatorListenerAdapter {
	final RegActivity activity;
	final boolean visible;

	RegShowAnimationListener(RegActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.progressView.setVisibility(visible ? View.VISIBLE
				: View.GONE);
	}
}

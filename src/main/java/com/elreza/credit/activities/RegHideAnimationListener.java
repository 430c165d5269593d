/*
 * Sets the registration form's final visibility after its animation, in the opposite sense to the
 * flag: true hides the form with GONE and false shows it, so the form and progress view swap.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 隐藏表单动画渐变监听器
 */
class RegHideAnimationListener extends AnimatorListenerAdapter {
	final RegActivity activity;
	final boolean visible;

	RegHideAnimationListener(RegActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.formView.setVisibility(visible ? View.GONE
				: View.VISIBLE);
	}
}

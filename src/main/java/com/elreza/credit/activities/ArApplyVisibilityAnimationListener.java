package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ArApplyVisibilityAnimationListener extends AnimatorListenerAdapter {
	final ArApplyActivity.ArrangeFragment fragment;
	final boolean visible;

	ArApplyVisibilityAnimationListener(ArApplyActivity.ArrangeFragment fragment, boolean visible) {
		this.fragment = fragment;
		this.visible = visible;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		fragment.listContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
	}
}

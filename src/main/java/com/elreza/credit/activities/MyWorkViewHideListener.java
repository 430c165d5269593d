/*
 * Animator listener that sets MyWorkFragment's listContainer to GONE when hidden is true, or
 * VISIBLE otherwise, after the animation ends.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class MyWorkViewHideListener extends AnimatorListenerAdapter {

	final ArApplyActivity.MyWorkFragment host;
	final boolean hidden;

	MyWorkViewHideListener(ArApplyActivity.MyWorkFragment host, boolean hidden) {
		this.host = host;
		this.hidden = hidden;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// A true flag means GONE, the reverse of MyWorkProgressShowListener's flag.
		host.listContainer.setVisibility(hidden ? View.GONE : View.VISIBLE);
	}
}

/*
 * When the animation ends, sets the fragment's listContainer to GONE if hidden is true and VISIBLE
 * otherwise, so the final state follows the fade.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ArrangeListHideListener extends AnimatorListenerAdapter {
	final ArApplyActivity.ArrangeFragment fragment;
	final boolean hidden;

	ArrangeListHideListener(ArApplyActivity.ArrangeFragment fragment, boolean hidden) {
		this.fragment = fragment;
		this.hidden = hidden;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		fragment.listContainer.setVisibility(hidden ? View.GONE : View.VISIBLE);
	}
}

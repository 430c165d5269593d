/*
 * Keeps ArApplyActivity.currentPage in step with the ViewPager by recording the index of each
 * newly selected page. Scroll and state callbacks are left empty, so only a settled selection
 * changes the activity's state.
 */
package com.elreza.credit.activities;

import android.support.v4.view.ViewPager;

class ArApplyPageChangeListener implements ViewPager.OnPageChangeListener {
	final ArApplyActivity activity;
	
	ArApplyPageChangeListener(ArApplyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
	}
}

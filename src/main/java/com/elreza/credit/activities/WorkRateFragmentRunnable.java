/*
 * Builds the work rate pager adapter from the given activity's support fragment manager and sets
 * it on the view pager. When the activity's type is 1, it opens the second page, at index 1,
 * instead of the first.
 */
package com.elreza.credit.activities;

import android.support.v4.app.FragmentActivity;

class WorkRateFragmentRunnable implements Runnable {

    final WorkRateActivity activity;
    final FragmentActivity fragmentActivity;

    WorkRateFragmentRunnable(WorkRateActivity activity, FragmentActivity fragmentActivity) {
        this.activity = activity;
        this.fragmentActivity = fragmentActivity;
    }

    @Override
    public void run() {
        activity.pagerAdapter = activity.new WorkRatePagerAdapter(fragmentActivity.getSupportFragmentManager(), fragmentActivity);
        activity.viewPager.setAdapter(activity.pagerAdapter);
        if (activity.type == 1) {
            activity.viewPager.setCurrentItem(1);
        }
    }
}

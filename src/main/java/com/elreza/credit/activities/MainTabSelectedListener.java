/*
 * Forwards every tab selection to MainActivity.selectTab with the activity. Unselect and reselect
 * are ignored, so tapping the current tab does nothing.
 */
package com.elreza.credit.activities;

import android.support.design.widget.TabLayout;

class MainTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final MainActivity activity;

    MainTabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        MainActivity.selectTab(activity, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}

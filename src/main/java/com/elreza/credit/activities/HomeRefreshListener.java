/*
 * Swipe-to-refresh callback. It waits 200 ms on the refresh layout's message queue before running
 * HomeRefreshRunnable, which reloads the home messages.
 */
package com.elreza.credit.activities;

import android.support.v4.widget.SwipeRefreshLayout;

class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final HomeFragment home;

    HomeRefreshListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onRefresh() {
        home.refreshLayout.postDelayed(new HomeRefreshRunnable(this), 200);
    }
}

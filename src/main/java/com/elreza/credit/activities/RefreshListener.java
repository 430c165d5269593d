package com.elreza.credit.activities;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final HomeFragment home;

    RefreshListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onRefresh() {
        home.refreshLayout.postDelayed(new RefreshRunnable(this), 200);
    }
}

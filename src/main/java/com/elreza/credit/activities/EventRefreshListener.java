/*
 * Swipe-to-refresh handler that reloads the fragment's events after a short delay.
 */
package com.elreza.credit.activities;

import android.support.v4.widget.SwipeRefreshLayout;

class EventRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MessageFragment.NotApplyFragment parent;
    EventRefreshListener(MessageFragment.NotApplyFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onRefresh() {
        // postDelayed runs the reload on the UI thread 200 ms later, through EventRefreshRunnable.
        parent.refreshLayout.postDelayed(new EventRefreshRunnable(this), 200);
    }
}

/*
 * Answers a swipe-to-refresh gesture on the all-messages fragment by posting an
 * AllMessagesRefreshRunnable to the refresh layout, which reloads the list about 200 ms later.
 */
package com.elreza.credit.activities;

import android.support.v4.widget.SwipeRefreshLayout;

import com.elreza.credit.activities.MessageFragment.AllMessageFragment;

class AllMessagesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final AllMessageFragment fragment;

    AllMessagesRefreshListener(AllMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // 加载数据
        fragment.refreshLayout.postDelayed(new AllMessagesRefreshRunnable(this), 200);
    }
}

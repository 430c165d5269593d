/*
 * Answers a swipe-to-refresh gesture on the system-message fragment by posting a
 * SysMessagesRefreshRunnable to the refresh layout, so the reload starts about 200 ms later.
 */
package com.elreza.credit.activities;

import android.support.v4.widget.SwipeRefreshLayout;

import com.elreza.credit.activities.MessageFragment.SystemMessageFragment;

class SysMessagesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final SystemMessageFragment fragment;

    SysMessagesRefreshListener(SystemMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // 加载数据
        fragment.refreshLayout.postDelayed(new SysMessagesRefreshRunnable(this), 200);
    }
}

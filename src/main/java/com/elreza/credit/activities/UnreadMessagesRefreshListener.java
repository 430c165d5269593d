/*
 * Answers a swipe-to-refresh gesture on the unread-message fragment by posting an
 * UnreadMessagesRefreshRunnable to the refresh layout, so the list reloads about 200 ms later.
 */
package com.elreza.credit.activities;

import android.support.v4.widget.SwipeRefreshLayout;

import com.elreza.credit.activities.MessageFragment.UnreadMessageFragment;

class UnreadMessagesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final UnreadMessageFragment fragment;

    UnreadMessagesRefreshListener(UnreadMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // 加载数据
        fragment.refreshLayout.postDelayed(new UnreadMessagesRefreshRunnable(this), 200);
    }
}

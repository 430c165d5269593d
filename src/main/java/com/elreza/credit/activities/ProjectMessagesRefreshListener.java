/*
 * Answers a swipe-to-refresh gesture on the project-message fragment by posting a
 * ProjectMessagesRefreshRunnable to the refresh layout, so the list reloads about 200 ms later.
 */
package com.elreza.credit.activities;

import android.support.v4.widget.SwipeRefreshLayout;

import com.elreza.credit.activities.MessageFragment.ProjectMessageFragment;

class ProjectMessagesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ProjectMessageFragment fragment;

    ProjectMessagesRefreshListener(ProjectMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // 加载数据
        fragment.refreshLayout.postDelayed(new ProjectMessagesRefreshRunnable(this), 200);
    }
}

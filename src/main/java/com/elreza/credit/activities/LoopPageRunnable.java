/*
 * Keeps a banner pager looping. On the last page it jumps without animation to index 1, and on
 * page 0 it jumps to the second-to-last page. For example, with 5 pages, position 4 goes to 1 and
 * position 0 goes to 3.
 */
package com.elreza.credit.activities;

class LoopPageRunnable implements Runnable {

    final HomeFragment.MessageAdapter.BannerPagerAdapter holder;
    final int position;

    LoopPageRunnable(HomeFragment.MessageAdapter.BannerPagerAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        if (position == holder.pageViews.size() - 1) {
            holder.pager.setCurrentItem(1, false);
        } else if (position == 0) {
            holder.pager.setCurrentItem(holder.pageViews.size() - 2, false);
        }
    }
}

/*
 * Delayed step of a home swipe refresh that asks the home fragment to reload its messages.
 */
package com.elreza.credit.activities;

class HomeRefreshRunnable implements Runnable{
    final HomeRefreshListener refreshListener;

    HomeRefreshRunnable(HomeRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        refreshListener.home.loadMessages();
    }
}

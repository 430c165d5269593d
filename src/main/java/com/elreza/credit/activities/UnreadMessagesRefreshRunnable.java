/*
 * Deferred body of a pull-to-refresh: it runs from the refresh layout's queue and restarts the
 * unread-message fragment's first-page load.
 */
package com.elreza.credit.activities;

class UnreadMessagesRefreshRunnable implements Runnable {

    final UnreadMessagesRefreshListener listener;

    UnreadMessagesRefreshRunnable(UnreadMessagesRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.loadMessages();
    }
}

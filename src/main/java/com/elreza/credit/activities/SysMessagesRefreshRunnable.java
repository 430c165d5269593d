/*
 * Deferred body of a pull-to-refresh: run from the refresh layout's queue, it restarts the
 * system-message fragment's first-page load.
 */
package com.elreza.credit.activities;

class SysMessagesRefreshRunnable implements Runnable {

    final SysMessagesRefreshListener listener;

    SysMessagesRefreshRunnable(SysMessagesRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.loadMessages();
    }
}

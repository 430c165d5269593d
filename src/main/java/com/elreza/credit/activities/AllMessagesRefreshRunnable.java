/*
 * Deferred body of a pull-to-refresh: it runs from the refresh layout's message queue and restarts
 * the all-messages fragment's first-page load.
 */
package com.elreza.credit.activities;

class AllMessagesRefreshRunnable implements Runnable {

    final AllMessagesRefreshListener listener;

    AllMessagesRefreshRunnable(AllMessagesRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.loadMessages();
    }
}

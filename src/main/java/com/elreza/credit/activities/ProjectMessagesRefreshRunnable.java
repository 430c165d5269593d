/*
 * Deferred body of a pull-to-refresh: it runs from the refresh layout's queue and restarts the
 * project-message fragment's first-page load.
 */
package com.elreza.credit.activities;

class ProjectMessagesRefreshRunnable implements Runnable {

    final ProjectMessagesRefreshListener listener;

    ProjectMessagesRefreshRunnable(ProjectMessagesRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.loadMessages();
    }
}

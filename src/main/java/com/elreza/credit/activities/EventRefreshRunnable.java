/*
 * Delayed callback posted by EventRefreshListener that reloads the fragment's event list.
 */
package com.elreza.credit.activities;

class EventRefreshRunnable implements Runnable{
    final EventRefreshListener parent;
    EventRefreshRunnable(EventRefreshListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.loadEvents();
    }
}

package com.elreza.credit.activities;

class RefreshRunnable implements Runnable{
    final RefreshListener refreshListener;

    RefreshRunnable(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        refreshListener.home.loadMessages();
    }
}

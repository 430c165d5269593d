/*
 * Background task tied to a NotListActivity whose work returns null at once; with no onPostExecute
 * override, running it changes nothing on screen.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;

class NoticeNoopTask extends AsyncTask<Object, Void, Boolean> {

    final NotListActivity activity;

    NoticeNoopTask(NotListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return doNothing(params);
    }

    protected Boolean doNothing(Object... params) {
        return null;
    }

}

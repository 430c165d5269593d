/*
 * Handles toolbar menu clicks in LogDetailActivity. For action_edit, it removes the current
 * entry's id from the "titles" string in logPrefs, saves it, then finishes with result code 7 and
 * the intent it was started with. Every item counts as handled.
 */
package com.elreza.credit.activities;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.elreza.credit.R;

class LogDetailMenuListener implements Toolbar.OnMenuItemClickListener {
  final LogDetailActivity activity;

  LogDetailMenuListener(LogDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_edit:
        String titles = activity.logPrefs.getString("titles", "");
        // titles stores each id followed by "-". With id 7, "3-7-" becomes "3-", and "17-" stays.
        titles = ("-" + titles).replace("-" + activity.logEntry.get("id") + "-", "-").substring(1);
        // commit writes synchronously, so the new titles are saved before finish runs.
        activity.logPrefs.edit().putString("titles", titles).commit();

        activity.setResult(7, activity.getIntent());
        activity.finish();
        break;
    }

    return true;
  }
}

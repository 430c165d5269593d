/*
 * On action_edit, creates an empty log through LogListActivity.addLog and opens LogDetailActivity
 * on it with position 0 and request code 1. It uses the same extras as a row tap. Every item
 * returns true.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.elreza.credit.R;

import java.io.Serializable;

class LogListMenuListener implements Toolbar.OnMenuItemClickListener {
  final LogListActivity activity;

  LogListMenuListener(LogListActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_edit:
        activity.startActivityForResult(new Intent(activity, LogDetailActivity.class)
          .putExtra("pid", activity.logId)
          .putExtra("d", (Serializable) activity.addLog(""))
          .putExtra("p", 0), 1);
        break;
    }

    return true;
  }
}

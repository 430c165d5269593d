/*
 * Opens LogDetailActivity for the tapped row with request code 1. It passes logId, the entry at
 * that position and the position number.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class LogListItemClickListener implements AdapterView.OnItemClickListener {
  final LogListActivity activity;

  LogListItemClickListener(LogListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The cast throws ClassCastException if the element at this position is not Serializable.
    activity.startActivityForResult(new Intent(activity, LogDetailActivity.class)
      .putExtra("pid", activity.logId)
      .putExtra("d", (Serializable) activity.logEntries.get(position))
      .putExtra("p", position), 1);
  }
}

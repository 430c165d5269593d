/*
 * Second step of the two-level pick: it narrows the stored sub-records to those under the tapped
 * item, then shows them in place of the list.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class DataListFilterTask extends AsyncTask<Void, Void, Boolean> {
    final DataListItemClickListener parent;
    final int position;
    final List<Map<String, String>> newList = new ArrayList<Map<String, String>>();

    DataListFilterTask(DataListItemClickListener parent, int p) {
        this.parent = parent;
        position = p;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Saves the chosen label so the next pick can put it in front of its own label.
        parent.activity.extraKey = parent.activity.items.get(position).get(parent.activity.labelKey);
        // Matching uses the first two characters of the value. For example, a value of "110000"
        // keeps every record whose value starts with "11". A value shorter than two characters
        // makes substring throw.
        String prefix = parent.activity.items.get(position).get(parent.activity.valueKey).substring(0, 2);

        for (Map<String, String> item : parent.activity.records) {
            if (item.get(parent.activity.valueKey).startsWith(prefix)) {
                newList.add(item);
            }
        }
        // Emptying records marks the second level, so the next tap in DataListItemClickListener
        // returns a result instead of filtering again.
        parent.activity.records.clear();
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // Swaps the list contents on the UI thread, then tells the adapter to redraw.
        parent.activity.items.clear();
        parent.activity.items.addAll(newList);
        parent.activity.adapter.notifyDataSetChanged();
    }
}

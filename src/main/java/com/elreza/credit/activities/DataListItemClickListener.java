/*
 * Handles a tap in DataListActivity's list and decides whether to return the item to the caller or
 * to drill down one level.
 */
package com.elreza.credit.activities;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class DataListItemClickListener implements AdapterView.OnItemClickListener {
	final DataListActivity activity;

	DataListItemClickListener(final DataListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Type 2 is a two-level pick. Other types return the tapped item at once.
		if(activity.type == 2){
			// An empty records list together with a saved extraKey means the second level is
			// showing. The label returned is the two joined, for example "A" then "B" gives "AB",
			// and the value returned is the second item's.
			if(activity.records.isEmpty() && !TextUtils.isEmpty(activity.extraKey)){
				activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra(activity.labelKey, activity.extraKey + activity.items.get(position).get(activity.labelKey)).putExtra(activity.valueKey, activity.items.get(position).get(activity.valueKey)));
				activity.finish();
			}else{
				// First level: filters the sub-records under the tapped item. The activity stays
				// open.
				new DataListFilterTask(this, position).execute();
			}
		}else{
			// Puts the tapped item's label and value into the caller's intent under labelKey and
			// valueKey.
			activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra(activity.labelKey, activity.items.get(position).get(activity.labelKey)).putExtra(activity.valueKey, activity.items.get(position).get(activity.valueKey)));
			activity.finish();
		}
	}

}

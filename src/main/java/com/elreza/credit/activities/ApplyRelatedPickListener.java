/*
 * Opens RenyuanActivity with type 1 plus the fragment's relatedUsers, project id and project info,
 * started from the fragment so request code 1 returns to the fragment.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class ApplyRelatedPickListener implements View.OnClickListener {
	final PublishActivity.ApplyFragment owner;

	ApplyRelatedPickListener(PublishActivity.ApplyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent()
				.setClass(owner.getActivity(), RenyuanActivity.class)
				.putExtra("type", 1)
				.putExtra("d",
						(Serializable) owner.relatedUsers)
				.putExtra("pid", owner.projectId)
				.putExtra("pi", owner.projectInfo);
		owner.startActivityForResult(intent, 1);
	}
}

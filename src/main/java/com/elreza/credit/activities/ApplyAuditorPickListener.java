/*
 * Opens RenyuanActivity with type 2 and the fragment's relatedUsers, project id and project info.
 * It is started from the fragment, so request code 2 reaches the fragment's own onActivityResult.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class ApplyAuditorPickListener implements View.OnClickListener {
	final PublishActivity.ApplyFragment owner;

	ApplyAuditorPickListener(PublishActivity.ApplyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent()
				.setClass(owner.getActivity(), RenyuanActivity.class)
				.putExtra("type", 2)
				.putExtra("d",
						(Serializable) owner.relatedUsers)
				.putExtra("pid", owner.projectId)
				.putExtra("pi", owner.projectInfo);
		owner.startActivityForResult(intent, 2);
	}
}

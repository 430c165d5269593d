/*
 * Opens RenyuanJIegouActivity for the team member at the stored position, passing the fragment's
 * pageId as pid, that member's user id and the current pageType, with request code 2 so the result
 * comes back to the fragment.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

class TeamOrgClickListener implements View.OnClickListener {
	final RenyuanActivity.TeamFragment.TeamExpandableAdapter holder;
	final int position;

	TeamOrgClickListener(RenyuanActivity.TeamFragment.TeamExpandableAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 进入到组织结构浏览界面
		holder.fragment.startActivityForResult(new Intent(
				holder.fragment.getActivity(), RenyuanJIegouActivity.class)
				.putExtra("pid",
						holder.fragment.pageId).putExtra("id",
						holder.fragment.teamUsers.get(position).getUser_id())
				.putExtra("type", holder.fragment.pageType), 2);
	}
}

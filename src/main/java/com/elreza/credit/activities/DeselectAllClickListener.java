/*
 * Removes every selectable member of the team fragment's teamUsers from the shared selectedUsers
 * map, then refreshes the list so their selection marks disappear.
 */
package com.elreza.credit.activities;

import android.view.View;

import com.elreza.credit.bean.Renyuan;

// 全不选
class DeselectAllClickListener implements View.OnClickListener {
	final RenyuanActivity.TeamFragment.TeamExpandableAdapter holder;

	DeselectAllClickListener(RenyuanActivity.TeamFragment.TeamExpandableAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		for (Renyuan.Team.TeamUser uId : holder.fragment.teamUsers) {
			Renyuan.UserComplemented cUser = holder.fragment.userMap.get(uId.getUser_id());
			// Unselectable members are skipped, so any entry they already have in selectedUsers
			// stays.
			if (RenyuanActivity.isSelectable(cUser)) {
				RenyuanActivity.selectedUsers.remove(uId.getUser_id());
			}
		}
		holder.fragment.adapter.notifyDataSetChanged(); // 刷新界面
	}
}

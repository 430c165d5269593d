/*
 * Adds every selectable member of the team fragment's teamUsers to the shared selectedUsers map,
 * keyed by user id, then refreshes the list.
 */
package com.elreza.credit.activities;

import android.view.View;

import com.elreza.credit.bean.Renyuan;

// 全选
class SelectAllClickListener implements View.OnClickListener {
	final RenyuanActivity.TeamFragment.TeamExpandableAdapter holder;

	SelectAllClickListener(RenyuanActivity.TeamFragment.TeamExpandableAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		for (Renyuan.Team.TeamUser uId : holder.fragment.teamUsers) {
			Renyuan.UserComplemented cUser = holder.fragment.userMap.get(uId.getUser_id());
			if (RenyuanActivity.isSelectable(cUser)) {
				// put on a key that is already there only replaces its value, so members already
				// selected are not added twice.
				RenyuanActivity.selectedUsers.put(uId.getUser_id(), cUser);
			}
		}
		holder.fragment.adapter.notifyDataSetChanged(); // 刷新界面
	}
}

/*
 * Gives the staff fragment's flat list the same view-or-select handling as the team list: view
 * mode opens UserDetailActivity, type 1 toggles the tapped user in selectedUsers, and type 2
 * replaces the whole selection with that user.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 列表点击事件
 */
class RenyuanItemClickListener implements
		AdapterView.OnItemClickListener {
	final RenyuanActivity.StaffFragment fragment;

	RenyuanItemClickListener(RenyuanActivity.StaffFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (fragment.pageType == -1) { // 查看状态
			// 跳转到好友信息界面
			fragment.startActivity(new Intent(fragment.getActivity(),
					UserDetailActivity.class).putExtra(
					"t",
					2).putExtra(
					"id", fragment.users.get(position)
							.getUser_id()));
		} else { // 选择状态
			// 添加或删除选择
			if (RenyuanActivity.isSelectable(fragment.users
					.get(position))) {
				// Only selectable users reach this point, and position indexes fragment.users
				// directly.
				int uId = fragment.users.get(position).getUser_id();
				switch (fragment.pageType) {
				case 1:
					// 取反
					if (RenyuanActivity.selectedUsers.containsKey(uId))
						RenyuanActivity.selectedUsers.remove(uId);
					else
						RenyuanActivity.selectedUsers.put(uId,
								fragment.users.get(position));
					break;
				case 2:
					// 单选
					RenyuanActivity.selectedUsers.clear();
					RenyuanActivity.selectedUsers.put(uId,
							fragment.users.get(position));
					break;
				}
				// A tap on an unselectable user skips both the map change and this refresh.
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}
}

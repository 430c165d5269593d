/*
 * Handles taps on members in the team fragment's expandable list. In view mode, pageType -1, it
 * opens UserDetailActivity for the tapped member. In selection mode it updates the static
 * selectedUsers map that RenyuanActivity holds, then refreshes this fragment's adapter.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 项目人员点击事件
 */
class RenyuanChildClickListener implements
        ExpandableListView.OnChildClickListener {
    final RenyuanActivity.TeamFragment fragment;

    RenyuanChildClickListener(RenyuanActivity.TeamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // Only -1 means viewing; any other pageType takes the selection branch, even a value with
        // no case below.
        if (fragment.pageType == -1) { // 查看状态
            // 跳转到好友信息界面
            fragment.startActivity(new Intent(
                    fragment.getActivity(), UserDetailActivity.class)
                    .putExtra("t",
                            2)
                    .putExtra(
                            "id",
                            fragment.teamUsers.get(
                                    childPosition).getUser_id()));
        } else { // 选择状态
            // 添加或删除选择
            if (RenyuanActivity
                    .isSelectable(fragment.userMap
                            .get(fragment.teamUsers.get(
                                    childPosition).getUser_id()))) {
                // The member comes from teamUsers by childPosition alone; groupPosition is
                // ignored, so child indexes map straight into that list.
                int uId = fragment.teamUsers.get(childPosition)
                        .getUser_id();
                switch (fragment.pageType) {
                    // Type 1 is multi-select and each tap toggles the member: tapping user 12
                    // twice first adds key 12 and then removes it.
                    case 1:
                        // 取反
                        if (RenyuanActivity.selectedUsers
                                .containsKey(uId))
                            RenyuanActivity.selectedUsers.remove(uId);
                        else
                            RenyuanActivity.selectedUsers
                                    .put(uId,
                                            fragment.userMap
                                                    .get(fragment.teamUsers
                                                            .get(childPosition)
                                                            .getUser_id()));
                        break;
                    // Type 2 is single-select: clearing first leaves exactly one entry, the tapped
                    // member.
                    case 2:
                        // 单选
                        RenyuanActivity.selectedUsers.clear();
                        RenyuanActivity.selectedUsers
                                .put(uId,
                                        fragment.userMap
                                                .get(fragment.teamUsers
                                                        .get(childPosition)
                                                        .getUser_id()));
                        break;
                }

                // The refresh only runs for selectable members, so a tap on an unselectable one
                // changes neither the map nor the list.
                fragment.adapter.notifyDataSetChanged();
            }
        }
        // Returning false reports the click as not consumed, leaving any default handling to the
        // list.
        return false;
    }
}

package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.elreza.credit.bean.Renyuan;

/**
 * Handles taps on member rows of RenyuanJIegouActivity. In browse mode it opens UserDetailActivity
 * for the tapped member. In pick mode it updates the selection kept through RenyuanActivity,
 * skipping users that RenyuanActivity.isSelectable rejects, and then refreshes the list so the
 * check marks drawn by getChildView follow the change.
 */
class RenyuanJiegouChildClickListener implements ExpandableListView.OnChildClickListener {
    final RenyuanJIegouActivity activity;

    RenyuanJiegouChildClickListener(RenyuanJIegouActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The member is found the same way as the adapter's getChild: group position to team id,
        // then child position to team member.
        if (activity.selectMode == -1)
            activity.startActivity(new Intent(activity, UserDetailActivity.class)
                    .putExtra("t", 2)
                    .putExtra("id", activity.teams.get(activity.groupIndexes.get(groupPosition)).getTeam_users().get(childPosition).getUser_id()));
        else {
            int userId = activity.teams.get(activity.groupIndexes.get(groupPosition)).getTeam_users().get(childPosition).getUser_id();
            Renyuan.UserComplemented uc = activity.users.get(userId);

            if (RenyuanActivity.isSelectable(uc)) {
                switch (activity.selectMode) {
                    case 1:
                        // Multi-pick toggles: a second tap on the same member removes it.
                        if (RenyuanActivity.getSelectedUsers().containsKey(userId))
                            RenyuanActivity.getSelectedUsers().remove(userId);
                        else
                            RenyuanActivity.getSelectedUsers().put(userId, activity.users.get(userId));
                        break;
                    case 2:
                        // Single pick clears first, so at most one user stays selected.
                        RenyuanActivity.getSelectedUsers().clear();
                        RenyuanActivity.getSelectedUsers().put(userId, activity.users.get(userId));
                        break;
                }

                activity.adapter.notifyDataSetChanged();
            }
        }

        // Returning false leaves the click unconsumed.
        return false;
    }
}

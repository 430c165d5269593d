/*
 * Handles SignActivity's toolbar menu. The edit item opens SignSetActivity with the project id as
 * "pid", but only when the current user's team id in the project's member map is -99; otherwise it
 * toasts a refusal.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.elreza.credit.R;

class SignToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    final SignActivity activity;

    SignToolbarMenuListener(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_edit:
                try {
                    // A null in the project info chain, or a user missing from the map, throws
                    // here. The exception is only logged, so the tap does nothing visible.
                    if (activity.proInfo.getRenyuan().getUserMap().get(activity.userId).getTeam_id() == -99)
                        activity.startActivity(new Intent(activity, SignSetActivity.class).putExtra("pid", activity.projectId));
                    else
                        Toast.makeText(activity, "只有项目经理可以设置签到位置信息！", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Every item id, known or not, is reported as handled.
        return true;
    }
}

/*
 * Toolbar menu handler for the project list. The edit item opens SearchProActivity unless
 * PermissionChecker.blockAdmin returns true for the activity. Every item, whether handled or not,
 * is reported as consumed.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.elreza.credit.R;
import com.elreza.credit.util.PermissionChecker;

class ProListMenuListener implements Toolbar.OnMenuItemClickListener {
    final ProListActivity activity;

    ProListMenuListener(ProListActivity proListActivity) {
        activity = proListActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit:
                if (!PermissionChecker.blockAdmin(activity)) {
                    activity.startActivity(new Intent(activity, SearchProActivity.class));
                }
                break;
        }
        return true;
    }
}

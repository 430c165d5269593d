/*
 * Toolbar menu handler for HomeFragment. The edit action opens SearchProActivity unless the admin
 * check blocks it.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.elreza.credit.R;
import com.elreza.credit.util.PermissionChecker;

class HomeMenuClickListener implements Toolbar.OnMenuItemClickListener{
    final HomeFragment home;

    HomeMenuClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit:
                if(!PermissionChecker.blockAdmin(home.getActivity()))
                    home.startActivity(new Intent(home.getActivity(), SearchProActivity.class));
                break;
        }
        // Returning true marks every menu item as handled, including ids this switch ignores and
        // blocked taps.
        return true;
    }
}

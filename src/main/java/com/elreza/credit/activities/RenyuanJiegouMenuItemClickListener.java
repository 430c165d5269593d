package com.elreza.credit.activities;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.elreza.credit.R;

/**
 * Confirms a pick through the toolbar's action_edit item: the screen finishes with RESULT_OK,
 * which makes each RenyuanJIegouActivity below it, waiting on request 2, finish in turn.
 */
class RenyuanJiegouMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    final RenyuanJIegouActivity activity;

    RenyuanJiegouMenuItemClickListener(RenyuanJIegouActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_edit:
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
        }
        // Every item is reported as handled, including ids other than action_edit.
        return true;
    }
}

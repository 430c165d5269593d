/*
 * Opens RenyuanActivity for a result when status is 1 or 2, handing over the current selection so
 * it can be edited there.
 */
package com.elreza.credit.activities;

import android.view.View;

import java.io.Serializable;

class ArapplyZhuanSelectClickListener implements View.OnClickListener{
    final ArapplyZhuanActivity activity;

    ArapplyZhuanSelectClickListener(ArapplyZhuanActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both cases do the same thing. Any other status ignores the click.
        switch (activity.status) {
            case 1:
                // Reuses the activity's own intent, so its existing extras travel along too.
                // Request code 1 routes the answer back to the activity's onActivityResult, and
                // the cast requires userMap's runtime type to be Serializable.
                activity.startActivityForResult(activity.getIntent().setClass(activity, RenyuanActivity.class)
                        .putExtra("type", activity.status).putExtra("d", (Serializable) activity.userMap),
                        1);
                break;
            case 2:
                activity.startActivityForResult(activity.getIntent().setClass(activity, RenyuanActivity.class)
                        .putExtra("type", activity.status).putExtra("d", (Serializable) activity.userMap),
                        1);
                break;
        }
    }

}

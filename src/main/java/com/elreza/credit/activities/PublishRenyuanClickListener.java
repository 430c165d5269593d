/*
 * Opens RenyuanActivity in type 1 for a result from the arrange fragment, passing its related
 * users, project id and project info.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class PublishRenyuanClickListener implements View.OnClickListener {
    final PublishActivity.ArrangeFragment owner;

    PublishRenyuanClickListener(PublishActivity.ArrangeFragment arrangeFragment) {
        owner = arrangeFragment;
    }

    @Override
    public void onClick(View v) {
        // relatedUsers is cast to Serializable, so its runtime type must implement it or the cast
        // throws.
        owner.startActivityForResult(new Intent().setClass(owner.getActivity(), RenyuanActivity.class).
                putExtra("type", 1).putExtra("d", (Serializable) owner.relatedUsers).putExtra("pid", owner.projectId).putExtra("pi", owner.projectInfo), 1);
    }
}

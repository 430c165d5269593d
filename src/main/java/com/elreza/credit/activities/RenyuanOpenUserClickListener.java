/*
 * Opens another RenyuanJIegouActivity for the tapped user. It passes along the current project id,
 * that user's id and the current select mode, with request code 2, so the result comes back to the
 * outer activity.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

import com.elreza.credit.bean.Renyuan;

class RenyuanOpenUserClickListener implements View.OnClickListener {
    final RenyuanJIegouActivity.RenyuanTeamAdapter holder;
    final Renyuan.UserComplemented user;

    RenyuanOpenUserClickListener(RenyuanJIegouActivity.RenyuanTeamAdapter holder, Renyuan.UserComplemented user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        holder.outer.startActivityForResult(new Intent(holder.outer, RenyuanJIegouActivity.class)
                .putExtra("pid", holder.outer.projectId)
                .putExtra("id", user.getUser_id())
                .putExtra("type", holder.outer.selectMode), 2);
    }
}

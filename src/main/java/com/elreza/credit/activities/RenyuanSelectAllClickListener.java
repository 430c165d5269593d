/*
 * Adds every selectable member of one team to the shared selection map in RenyuanActivity, keyed
 * by user id. It then refreshes the outer activity's adapter so the rows redraw.
 */
package com.elreza.credit.activities;

import android.view.View;

import com.elreza.credit.bean.Renyuan;

import java.util.List;

class RenyuanSelectAllClickListener implements View.OnClickListener {
    final RenyuanJIegouActivity.RenyuanTeamAdapter holder;
    final List users;

    RenyuanSelectAllClickListener(RenyuanJIegouActivity.RenyuanTeamAdapter holder, List users) {
        this.holder = holder;
        this.users = users;
    }

    @Override
    public void onClick(View v) {
        for (Renyuan.Team.TeamUser tu : (List<Renyuan.Team.TeamUser>)users) {
            Renyuan.UserComplemented uc = holder.outer.users.get(tu.getUser_id());
            // Users failing isSelectable are skipped. Putting an already selected user again just
            // replaces the entry under the same key.
            if (RenyuanActivity.isSelectable(uc))
                RenyuanActivity.getSelectedUsers().put(tu.getUser_id(), uc);
        }

        holder.outer.adapter.notifyDataSetChanged();
    }
}

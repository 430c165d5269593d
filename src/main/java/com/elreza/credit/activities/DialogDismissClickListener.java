/*
 * Dismisses the dialog it was built with when clicked and takes no other action; it is the plain
 * close choice of the avatar dialog.
 */
package com.elreza.credit.activities;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final UserDetailAvatarClickListener owner;
    final Dialog dialog;

    DialogDismissClickListener(UserDetailAvatarClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

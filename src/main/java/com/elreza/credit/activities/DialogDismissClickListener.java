package com.elreza.credit.activities;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final AvatarPickClickListener2 owner;
    final Dialog dialog;

    DialogDismissClickListener(AvatarPickClickListener2 owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Gallery option of the avatar dialog. It starts the system picker for any image type with request
 * code 4, so the result returns to the owner's activity, then closes the source-choice dialog.
 */
package com.elreza.credit.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class ContentPickClickListener implements View.OnClickListener {

    final UserDetailAvatarClickListener owner;
    final Dialog dialog;

    ContentPickClickListener(UserDetailAvatarClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        owner.activity.startActivityForResult(intent, 4);
        dialog.dismiss();
    }
}

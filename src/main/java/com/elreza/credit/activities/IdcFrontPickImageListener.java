/*
 * Gallery option in the front-photo dialog. It launches the image picker with request code 4 so
 * IDCActivity can apply the pick to selectedImageView, then closes the dialog.
 */
package com.elreza.credit.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class IdcFrontPickImageListener implements View.OnClickListener {
  final IdcFrontImageClickListener outer;
  final Dialog dialog;

  IdcFrontPickImageListener(IdcFrontImageClickListener outer, Dialog dialog) {
    this.outer = outer;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setType("image/*");
    outer.activity.startActivityForResult(intent, 4);
    dialog.dismiss();
  }
}

/*
 * Gallery option in the back-photo dialog. It starts the image picker with request code 4, which
 * IDCActivity treats as a picked image for selectedImageView, then dismisses the dialog.
 */
package com.elreza.credit.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class IdcBackPickImageListener implements View.OnClickListener {
  final IdcBackImageClickListener outer;
  final Dialog dialog;

  IdcBackPickImageListener(IdcBackImageClickListener outer, Dialog dialog) {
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

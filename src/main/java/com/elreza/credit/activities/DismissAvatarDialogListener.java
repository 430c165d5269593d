/*
 * A click handler that only dismisses the dialog it was given and does nothing else. It also keeps
 * the IdcBackImageClickListener it was built with.
 */
package com.elreza.credit.activities;

import android.app.Dialog;
import android.view.View;

class DismissAvatarDialogListener implements View.OnClickListener {
  final IdcBackImageClickListener outer;
  final Dialog dialog;

  DismissAvatarDialogListener(IdcBackImageClickListener outer, Dialog dialog) {
    this.outer = outer;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}

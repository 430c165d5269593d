/*
 * A click handler that only dismisses the dialog it was given and does nothing else. It also keeps
 * the IdcFrontImageClickListener it was built with.
 */
package com.elreza.credit.activities;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
  final IdcFrontImageClickListener outer;
  final Dialog dialog;

  DismissDialogListener(IdcFrontImageClickListener outer, Dialog dialog) {
    this.outer = outer;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}

/*
 * Handles the dialog option that opens the camera to take a photo, writing it to the photoUri of
 * the activity held by the IdcFrontImageClickListener, with request code 3.
 */
package com.elreza.credit.activities;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

class CaptureImageListener implements View.OnClickListener {
  final IdcFrontImageClickListener outer;
  final Dialog dialog;

  CaptureImageListener(IdcFrontImageClickListener outer, Dialog dialog) {
    this.outer = outer;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // With no photoUri there is nowhere to save the photo, so a long toast is shown and the camera
    // is not started.
    if (outer.activity.photoUri == null) {
      Toast.makeText(outer.activity, "SD卡未正确设置！", Toast.LENGTH_LONG).show();
    } else {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, outer.activity.photoUri);
      outer.activity.startActivityForResult(intent, 3);
    }
    // The dialog closes on both paths, whether or not the camera was launched.
    dialog.dismiss();
  }
}

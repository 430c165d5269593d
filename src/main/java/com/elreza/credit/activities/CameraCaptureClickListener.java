/*
 * Handles the take-photo choice in the avatar dialog. When the activity has a crop Uri, it asks
 * for camera permission and starts the system capture activity, writing into that Uri under
 * request code 3. Otherwise it shows a toast. The dialog is dismissed in every case.
 */
package com.elreza.credit.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

class CameraCaptureClickListener implements View.OnClickListener {

    final UserDetailAvatarClickListener owner;
    final Dialog dialog;

    CameraCaptureClickListener(UserDetailAvatarClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With no target Uri there is nowhere for the camera to write its output, so no capture is
        // started.
        if (owner.activity.cropUri == null) {
            Toast.makeText(owner.activity, "SD卡未正确设置！", Toast.LENGTH_LONG).show();
        } else {
            String[] permissions = {Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(owner.activity, permissions, 99);
            try {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, owner.activity.cropUri);
                owner.activity.startActivityForResult(cameraIntent, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog.dismiss();
    }
}

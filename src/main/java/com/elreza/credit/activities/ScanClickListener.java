/*
 * Handles the toolbar scan button. It asks for the camera permission with code 99 and, without
 * waiting for the answer, starts CaptureActivity with code 15, which HomeFragment.onActivityResult
 * handles as REQUEST_SCAN.
 */
package com.elreza.credit.activities;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.zxing.activity.CaptureActivity;

class ScanClickListener implements View.OnClickListener{
    final HomeFragment home;

    ScanClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        String[] perms = {Manifest.permission.CAMERA};
        ActivityCompat.requestPermissions(home.getActivity(), perms, 99);
        Intent intent = new Intent(home.getActivity(), CaptureActivity.class);
        home.startActivityForResult(intent, 15);
    }
}

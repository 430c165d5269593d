/*
 * Location callback for a sign-in. With a location it starts SignSubmitTask; without one it shows
 * a failure toast.
 */
package com.elreza.credit.activities;

import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

class SignLocationListener implements AMapLocationListener {
    final SignSubmitClickListener listener;

    SignLocationListener(SignSubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(final AMapLocation location) {
        if (location != null) {
            new SignSubmitTask(this, location).execute();
        } else {
            Toast.makeText(listener.activity, "获取位置失败！", Toast.LENGTH_SHORT).show();
        }
        // The dialog is dismissed in both cases, before the submit task has finished.
        listener.activity.progressDialog.dismiss();
    }
}

package com.elreza.credit.activities;

import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * Receives a location for SignSetActivity. It fills the latitude and longitude fields, or shows a
 * failure toast when the location is null, and dismisses the progress dialog in both cases.
 */
class SignSetLocationListener implements AMapLocationListener {
    final SignSetActivity activity;

    SignSetLocationListener(SignSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            activity.latitudeEdit.setText(location.getLatitude() + "");
            activity.longitudeEdit.setText(location.getLongitude() + "");
        } else {
            Toast.makeText(activity, "获取位置失败！", Toast.LENGTH_SHORT).show();
        }
        activity.progressDialog.dismiss();
    }
}

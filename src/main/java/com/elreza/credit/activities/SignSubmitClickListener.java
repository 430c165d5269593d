package com.elreza.credit.activities;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * Handles SignActivity's sign-in button by getting a fresh location. With GPS on, it shows the
 * progress dialog and builds and starts a new AMapLocationClient whose results go to
 * SignLocationListener. With GPS off, it tells the user GPS is needed and opens the system
 * location settings under request 0.
 */
class SignSubmitClickListener implements View.OnClickListener {
    final SignActivity activity;

    SignSubmitClickListener(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LocationManager locationManager = (LocationManager) activity
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            activity.progressDialog.setMessage("签到中…");
            activity.progressDialog.show();
            // A new client is created on every tap and stored on the activity, along with its
            // options.
            activity.locationClient = new AMapLocationClient(activity.getApplicationContext());
            activity.locationClient.setLocationListener(new SignLocationListener(this));
            activity.locationOption = new AMapLocationClientOption();
            // The options ask for a single location, GPS first, the latest one, with the location
            // cache turned off.
            activity.locationOption.setOnceLocation(true);
            activity.locationOption.setGpsFirst(true);
            activity.locationOption.setOnceLocationLatest(true);
            activity.locationOption.setLocationCacheEnable(false);
            activity.locationClient.setLocationOption(activity.locationOption);
            activity.locationClient.startLocation();
        } else {
            Toast.makeText(activity, "需要打开GPS才能继续！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivityForResult(intent, 0);
        }
    }
}

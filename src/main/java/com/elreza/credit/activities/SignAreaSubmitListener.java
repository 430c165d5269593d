/*
 * Checks the longitude, latitude and radius fields of SignSetActivity when it is clicked. If a
 * field is missing, it shows a toast for the first one. Otherwise it shows the activity's progress
 * dialog and starts a SignAreaUploadTask with the three raw strings, and that task later dismisses
 * the dialog or finishes the activity.
 */
package com.elreza.credit.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class SignAreaSubmitListener implements View.OnClickListener {
    final SignSetActivity activity;

    SignAreaSubmitListener(SignSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String lon = activity.longitudeEdit.getText().toString();
        String lat = activity.latitudeEdit.getText().toString() + "", radius = activity.radiusEdit.getText().toString();
        String error = "";
        // The checks run in the order longitude, latitude, radius, so only the first empty field
        // is reported. Only emptiness is tested here, not whether the text is numeric.
        if (TextUtils.isEmpty(lon))
            error = "经度不能为空！";
        else if (TextUtils.isEmpty(lat))
            error = "纬度不能为空！";
        else if (TextUtils.isEmpty(radius))
            error = "区域半径不能为空！";

        if (!TextUtils.isEmpty(error))
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
        else {
            activity.progressDialog.setMessage("发送中…");
            activity.progressDialog.show();
            new SignAreaUploadTask(this, lon, lat, radius).execute();
        }
    }
}

/*
 * Lets the user edit a project's sign location: latitude, longitude and radius fields filled from
 * the cached project detail. The save button and the second button each get a listener built with
 * this activity. startLocating first checks the GPS provider and sends the user to the location
 * settings if it is off. Otherwise it shows a non-cancelable progress dialog and asks AMap for one
 * fix, which goes to SignSetLocationListener.
 */
package com.elreza.credit.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.elreza.credit.R;
import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.util.AAApplication;

public class SignSetActivity extends BaseStatActivity {

    /**
     * Stays null until startLocating runs with GPS enabled, and a new client is created on each
     * such call.
     */
    public AMapLocationClient locationClient = null;
    // UI references.
    EditText latitudeEdit;
    EditText longitudeEdit;
    EditText radiusEdit;
    private View saveButton;
    private View actionButton;
    ProgressDialog progressDialog;
    int projectId;
    ProInfo proInfo;
    private AMapLocationClientOption locationOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signset);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new SignSetBackClickListener(this));
        latitudeEdit = (EditText) findViewById(R.id.edtComment);
        longitudeEdit = (EditText) findViewById(R.id.et);
        radiusEdit = (EditText) findViewById(R.id.et1);
        saveButton = findViewById(R.id.email_sign_in_button);
        actionButton = findViewById(R.id.b);

        // The same "pid" key that SignActivity passes, used to take the cached ProInfo for this
        // project.
        projectId = getIntent().getIntExtra("pid", -1);
        proInfo = AAApplication.getProInfo(projectId);
        progressDialog = new ProgressDialog(this, R.style.dialog_editnickname);
        progressDialog.setCancelable(false);

        // Appending "" turns the numeric values into text; an unset location shows as zero, which
        // SignActivity reads as not set.
        latitudeEdit.setText(proInfo.getProjectdetail().getLat() + "");
        longitudeEdit.setText(proInfo.getProjectdetail().getLng() + "");
        radiusEdit.setText(proInfo.getProjectdetail().getArea_radius() + "");

        saveButton.setOnClickListener(new SignSetSubmitClickListener(this));
        actionButton.setOnClickListener(new SignAreaSubmitListener(this));
    }

    final void startLocating() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network-based location being on does not count.
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            // GPS is off: ask the user to enable it in the location settings
            Toast.makeText(this, "需要打开GPS才能继续！", Toast.LENGTH_SHORT).show();
            // No fix is requested on this path, and startLocating has to be called again after GPS
            // is turned on.
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
        } else {
            // The dialog was made non-cancelable in onCreate, so it stays up until code dismisses
            // it.
            progressDialog.setMessage("获取中…");
            progressDialog.show();
            // The application context keeps the client from holding a reference to this activity.
            locationClient = new AMapLocationClient(this.getApplicationContext());
            //设置定位监听
            locationClient.setLocationListener(new SignSetLocationListener(this));
            // 设置定位参数
            locationOption = new AMapLocationClientOption();
            // Asks for a single recent fix, the GPS one first, rather than continuous updates.
            locationOption.setOnceLocation(true);
            locationOption.setGpsFirst(true);
            locationOption.setOnceLocationLatest(true);
            // The options are applied before startLocation, so the single-fix settings govern this
            // request.
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        }
    }
}

/*
 * Shows the sign-in calendar of one project for the logged-in user. onCreate reads the project id
 * from the intent, takes the cached project info and the user id, and shows the progress spinner.
 * If the project detail or personnel data is missing it runs SignDataTask; otherwise it calls
 * loadSignData straight away. loadSignData checks that the project has a sign location, wires the
 * sign button and calendar listeners, records today's date and starts SignRecordLoadTask. Each
 * helper listener and task is built with this activity as its argument.
 */
package com.elreza.credit.activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvinex.signcalendar.library.SignCalendar;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.elreza.credit.R;
import com.elreza.credit.bean.Msg;
import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.bean.ProjectDetail;
import com.elreza.credit.util.AAApplication;
import com.elreza.credit.util.LoginTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 签到 screen showing the sign calendar of a project.
 */
public class SignActivity extends BaseStatActivity {
    /**
     * Today's date as read in loadSignData; month comes from Calendar.MONTH, so it is zero-based
     * and January is 0.
     */
    int year;
    int month;
    int day;
    // UI references.
    SignCalendar calendar;
    private View signButton;
    ProgressDialog progressDialog;
    View progressView;
    View scrollView;
    TextView textView;
    AMapLocationClient locationClient;
    AMapLocationClientOption locationOption;
    ProjectDetail projectDetail;
    int projectId;
    int userId;
    ProInfo proInfo;
    List<Msg> messages = new ArrayList<Msg>();

    ArrayList<cn.talvinex.signcalendar.library.SignData> signDays = new ArrayList<cn.talvinex.signcalendar.library.SignData>();
    ArrayList<String> dateStrings = new ArrayList<String>();
    /**
     * Pattern of a four-digit year, then two-digit month and day, joined by hyphens, in the
     * device's default locale.
     */
    SimpleDateFormat dateFormat;

    {
        // The instance initializer runs when the activity object is constructed, so dateFormat
        // exists before onCreate or any task it starts.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new SignBackClickListener(this));
        calendar = (SignCalendar) findViewById(R.id.my_sign_calendar);
        toolbar.setOnMenuItemClickListener(menuItemClickListener);

        progressView = findViewById(R.id.login_progress);
        scrollView = findViewById(R.id.sv);
        textView = (TextView) findViewById(R.id.textView2);
        signButton = findViewById(R.id.b);
        progressDialog = new ProgressDialog(this, R.style.dialog_editnickname);
        progressDialog.setCancelable(false);

        // -1 is the fallback when the "pid" extra is absent, and that value leads to finish().
        projectId = getIntent().getIntExtra("pid", -1);
        if (projectId == -1) finish();
        proInfo = AAApplication.getProInfo(projectId);
        projectDetail = proInfo.getProjectdetail();
        // Used in loadSignData as the key for finding this user in the project's personnel map.
        userId = LoginTask.getLoggedInUser().getUser_info().getUser_id();

        // The spinner is shown before the branch, so the content is hidden on both paths.
        showProgress(true);
        // Load the project info first if it is not available yet
        if (projectDetail == null || proInfo.getRenyuan() == null) {
            new SignDataTask(this).execute();
        } else {
            loadSignData();
        }
    }

    final void loadSignData() {
        // A zero in any one of latitude, longitude or radius counts as no sign location set.
        if (projectDetail.getLat() == 0 || projectDetail.getLng() == 0 || projectDetail.getArea_radius() == 0) {
            // A user whose team id is not -99 only gets a toast and leaves without loading
            // records. A team id of -99 opens SignSetActivity for the same pid, and the code then
            // goes on to load the records below.
            if (proInfo.getRenyuan().getUserMap().get(userId).getTeam_id() != -99) {
                Toast.makeText(this, "项目经理未设置签到位置信息，不可签到！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                startActivity(new Intent(this, SignSetActivity.class).putExtra("pid", projectId));
            }
        }
        // Shown again because this method can also be reached from the branch that opened
        // SignSetActivity.
        showProgress(true);
        signButton.setOnClickListener(new SignSubmitClickListener(this));
        calendar.setListener(new SignDateSelectListener(this));
        // The calendar is given a Date, while the year, month and day fields are read separately
        // from a fresh Calendar.
        Date today = new Date();
        calendar.setToday(today);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DATE);
        new SignRecordLoadTask(this).execute();
    }

    /**
     * Shows the progress UI and hides the content.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    final void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // The system's short animation duration in milliseconds, shared by both fades.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            // Visibility switches at once, and the listener receives the same show flag once the
            // alpha fade ends.
            scrollView.setVisibility(show ? View.GONE : View.VISIBLE);
            scrollView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new SignHideViewAnimListener(this, show));

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new SignShowViewAnimListener(this, show));
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            scrollView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pos, menu);
        return true;
    }

    /**
     * Field initializers run at construction, so this listener already exists when onCreate passes
     * it to the toolbar.
     */
    private Toolbar.OnMenuItemClickListener menuItemClickListener = new SignToolbarMenuListener(this);
}

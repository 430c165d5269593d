/*
 * Shows one notice fetched by the "id" extra, reusing ProIDEActivity's layout. onCreate wires the
 * views, shows a spinner over the content and starts ProIdeWebNoticeLoadTask. submitReply starts
 * VerifyNoticeTask. hideKeyboard backs the focus and touch listener fields, and showProgress swaps
 * the content layout and the spinner.
 */
package com.elreza.credit.activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elreza.credit.R;

public class ProIDEWebActivity extends BaseStatActivity {


    EditText commentField;
    TextView titleView;
    Button leftButton, rightButton;
    int id;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pide);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new ProIdeWebBackClickListener(this));


        id = getIntent().getIntExtra("id", -1);
        // A missing id closes the screen. finish does not return from onCreate, so the remaining
        // setup and the load still run.
        if (id == -1) {
            finish();
        }

        commentField = (EditText) findViewById(R.id.edtComment);
        titleView = (TextView) findViewById(R.id.textView85);
        leftButton = (Button) findViewById(R.id.button);
        rightButton = (Button) findViewById(R.id.button1);
        // Non-cancelable dialog; its message is not set here.
        progressDialog = new ProgressDialog(this, R.style.dialog_editnickname);
        progressDialog.setCancelable(false);

        contentLayout = findViewById(R.id.ll);
        progressView = findViewById(R.id.login_progress);

        // The content stays hidden behind the spinner from before the load task starts.
        showProgress(true);
        new ProIdeWebNoticeLoadTask(this).execute();
    }


    View contentLayout, progressView;

    /**
     * Created at construction, before onCreate, so both listeners exist before any view needs
     * them.
     */
    View.OnFocusChangeListener focusListener = new FocusHideKeyboardListener(this);

    View.OnTouchListener touchListener = new TouchHideKeyboardListener(this);

    final boolean submitReply(int noticeId, int verifiedType) {
        new VerifyNoticeTask(this, noticeId, verifiedType).execute();

        // Always returns false right after starting the task; the outcome arrives asynchronously.
        return false;
    }

    void hideKeyboard(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            IBinder token = v.getWindowToken();
            // The token is null when the view is not attached to a window, and then nothing is
            // done.
            if (token != null) {
                imm.hideSoftInputFromWindow(token, 0);
            }
        } catch (Exception e) {
            // Any failure is only logged.
            Log.e("HideInputMethod", "failed:"
                    + e.getMessage());
        }
    }

    /**
     * Shows the progress UI and hides the content layout.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            contentLayout.setVisibility(show ? View.GONE : View.VISIBLE);
            // Visibility is switched at once and then alpha is animated. Both listeners receive
            // the same show flag.
            contentLayout.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new ProIdeWebHideViewAnimListener(this, show));

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new ProIdeWebShowViewAnimListener(this, show));
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            contentLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }
}

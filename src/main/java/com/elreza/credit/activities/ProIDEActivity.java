/*
 * Shows one notice in one of two modes chosen by the "type" extra. Type 1 displays a passed
 * NoticeInfo read-only with approve and reject buttons, unless its verified type is already 2.
 * Type 2 turns the form into a compose screen with a single publish button. submitVerification
 * starts NoticeVerifyTask, and hideKeyboard serves the focus and touch listeners attached to the
 * comment field.
 */
package com.elreza.credit.activities;

import android.app.ProgressDialog;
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
import com.elreza.credit.bean.Notice;

public class ProIDEActivity extends BaseStatActivity {


    EditText commentField;
    private TextView titleView;
    private Button leftButton, rightButton;
    private int type;
    Notice.NoticeInfo notice;
    int pid;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pide);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new ProIdeBackClickListener(this));


        type = getIntent().getIntExtra("type", -1);
        notice = (Notice.NoticeInfo) getIntent().getSerializableExtra("d");
        pid = getIntent().getIntExtra("pid", -1);
        // Closes when the type is missing, or when neither a notice nor a pid was passed. finish
        // does not return from onCreate, so the setup below still runs.
        if (type == -1 || (notice == null && (pid == -1))) {
            finish();
        }

        commentField = (EditText) findViewById(R.id.edtComment);
        titleView = (TextView) findViewById(R.id.textView85);
        leftButton = (Button) findViewById(R.id.button);
        rightButton = (Button) findViewById(R.id.button1);
        progressDialog = new ProgressDialog(this, R.style.dialog_editnickname);
        progressDialog.setCancelable(false);

        switch (type) {
            case 1:
                // Type 1 reads the "d" extra here, so that extra must be present for this mode.
                commentField.setText(notice.getContent());

                progressDialog.setMessage("审批处理中…");

                commentField.setOnFocusChangeListener(focusListener);
                commentField.setOnTouchListener(touchListener);
                // A null key listener stops typing into the field while it can still take focus
                // and touches.
                commentField.setKeyListener(null);

                titleView.setText("发布时间：" + notice.getPublish_time());
                // Verified type 2 hides both buttons, so no further decision can be submitted.
                if (notice.getVerified_type() == 2) {
                    leftButton.setVisibility(View.GONE);
                    rightButton.setVisibility(View.GONE);
                } else {
                    leftButton.setOnClickListener(new ProIdeApproveClickListener(this));

                    rightButton.setOnClickListener(new ProIdeRejectClickListener(this));
                }
                break;
            case 2:
                progressDialog.setMessage("发送中…");
                titleView.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                leftButton.setText("发布");
                leftButton.setOnClickListener(new NoticeSubmitClickListener(this));
                break;
        }
    }

    /**
     * Field initializers run at construction, before onCreate, so both listeners already exist
     * when type 1 attaches them.
     */
    private View.OnFocusChangeListener focusListener = new ProIdeFocusChangeListener(this);

    private View.OnTouchListener touchListener = new ProIdeTouchListener(this);

    final boolean submitVerification(int noticeId, int verifiedType) {
        new NoticeVerifyTask(ProIDEActivity.this, noticeId, verifiedType).execute();

        // Always returns false right after starting the task; the outcome arrives asynchronously.
        return false;
    }

    final void hideKeyboard(View v) {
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
}

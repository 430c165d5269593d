/*
 * Shows one message, passed in the "d" intent extra, and fades between a loading spinner and the
 * content. A non-cancelable dialog covers confirmation and attachment downloads. onCreate reads
 * the logged-in user's id, binds the title, date, body and confirm views, shows the spinner and
 * starts LoadDetailTask. That task, the attachment task and listeners, and the animation listeners
 * reach the private downloadAttachment and showProgress through the static bridges.
 */
package com.elreza.credit.activities;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.bean.Messages;
import com.elreza.credit.util.LoginTask;

/**
 * 消息详情
 */
public class MessageDetailActivity extends BaseStatActivity {

    private static final int REQUEST_CODE_DETAIL_A = 13;
    private static final int REQUEST_CODE_DETAIL_B = 14;
    private static final int REQUEST_CODE_DETAIL_C = 15;

    // 供附件相关的任务和监听调用
    static void requestAttachment(MessageDetailActivity activity, String url) {
        activity.downloadAttachment(url);
    }

    // 供加载任务和动画监听调用
    static void toggleProgress(MessageDetailActivity activity, boolean show) {
        activity.showProgress(show);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new MessageDetailBackClickListener(this));

        message = (Messages.Message)getIntent().getSerializableExtra("d");
        if (message == null){
            finish();
        }

        progressView = findViewById(R.id.login_progress);
        formView = findViewById(R.id.ll);
        // Back cannot dismiss this dialog, so it stays until code hides it. It starts with
        // confirmation text, which downloadAttachment later replaces.
        progressDialog = new ProgressDialog(this, R.style.dialog_editnickname);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("确认中…");

        // Requires a logged-in user; the chained calls assume getLoggedInUser() returns one with
        // user info.
        userId = LoginTask.getLoggedInUser().getUser_info().getUser_id();

        titleView = (TextView)findViewById(R.id.textView);
        dateView = (TextView)findViewById(R.id.textView2);
        bodyView = (TextView)findViewById(R.id.textView1);
        confirmButton = (Button) findViewById(R.id.ok);

        showProgress(true);
        new LoadDetailTask(this).execute(new Void[0]);
    }

    /**
     * Reuses the single dialog with download text, shows it, then starts the download task with
     * the url passed to its constructor and empty varargs.
     */
    private void downloadAttachment(String url){
        progressDialog.setMessage("附件获取中…");
        progressDialog.show();
        new MessageAttachmentDownloadTask(this, url).execute(new String[0]);
    }

    /**
     * Visibility switches at once, then alpha fades over the system short animation time. Each
     * listener receives the same show flag so it can finish the switch.
     */
    private void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);

            formView.setVisibility(show ? View.GONE : View.VISIBLE);
            formView.animate().setDuration(shortAnimTime)
                    .alpha(show ? 0 : 1)
                    .setListener(new AttachmentViewAnimListener(this, show));

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime)
                    .alpha(show ? 1 : 0)
                    .setListener(new MessageDetailShowViewAnimListener(this, show));
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }


    Messages.Message message;
    TextView titleView;
    TextView dateView;
    TextView bodyView;
    Button confirmButton;
    ProgressDialog progressDialog;
    /**
     * The id of the logged-in user, read once in onCreate.
     */
    int userId;

    View attachmentView;
    View progressView;
    View formView;
}

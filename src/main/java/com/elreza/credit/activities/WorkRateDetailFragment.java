/*
 * Shows one work evaluation or the form that publishes one, built from the arguments newInstance
 * stores. In detail mode (type 1) it hides the content behind a progress view and hands loading to
 * EvaluationDetailLoadTask; in publish mode it wires buttons for picking reviewers, picking
 * attachments and submitting. Picker results come back through onActivityResult, which fills
 * selectedUsers, verifier and attachment rows. Server attachments are opened through
 * openAttachment and WorkRateAttachmentDownloadTask, and verification actions go through
 * verifyEvaluation and VerifySubmitTask, both sharing one modal progressDialog.
 */
package com.elreza.credit.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.bean.EvaluationDetail;
import com.elreza.credit.bean.EvaluationUnit;
import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.LoginTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 工作评价详细信息（type 1）与发布工作评价
 */
public class WorkRateDetailFragment extends Fragment {

    /**
     * Packs type, evaluation, project info and project id into arguments that onCreate reads back
     * under the same keys type, d, pi and pid.
     */
    public static WorkRateDetailFragment newInstance(int type, Serializable detail, ProInfo proInfo, int projectId) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("d", detail);
        args.putSerializable("pi", proInfo);
        args.putInt("pid", projectId);
        WorkRateDetailFragment fragment = new WorkRateDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * userId is the logged-in user's id, read once in onCreate.
     */
    int type, projectId, userId;
    ProInfo proInfo;
    String[] sessionInfo;
    /**
     * Read from argument d with a cast, so newInstance must be given an EvaluationUnit.Evaluation
     * even though its parameter is typed Serializable.
     */
    EvaluationUnit.Evaluation evaluation;
    EvaluationDetail detail;
    /**
     * userMap stays null when proInfo has no Renyuan; selectedUsers is a copy of the map returned
     * with request code 6.
     */
    Map<Integer, Renyuan.UserComplemented> userMap, selectedUsers;
    /**
     * Single chosen verifier from request code 2, or null when the returned map was empty.
     */
    Renyuan.UserComplemented verifier;
    /**
     * contentView, progressView and the other detail views are bound only when type is 1; in
     * publish mode they stay null, so showProgress must only run in detail mode.
     */
    View contentView, progressView, loadingView, verifyLayout, approveButton, rejectButton, transferButton;
    TextView scoreView, verifiedUserView, verifyStatusView;
    EditText scoreInput;
    ViewGroup attachmentContainer, userListContainer;
    /**
     * One modal dialog reused for attachment download and verification submit; it cannot be
     * cancelled, so the started tasks must dismiss it.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        evaluation = (EvaluationUnit.Evaluation) getArguments().getSerializable("d");
        proInfo = (ProInfo) getArguments().getSerializable("pi");
        projectId = getArguments().getInt("pid");
        sessionInfo = LoginTask.loadCredentials(getActivity());
        // Requires a logged-in user, since the returned user is dereferenced without a null check.
        userId = LoginTask.getLoggedInUser().getUser_info().getUser_id();
        if (proInfo.getRenyuan() != null) {
            userMap = proInfo.getRenyuan().getUserMap();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Type 1 inflates the detail layout; every other value inflates the publish layout.
        View view = inflater.inflate(type == 1 ? R.layout.fragment_workrate_detail : R.layout.fragment_workrate_publish, container, false);
        view.setOnClickListener(new NoOpClickListener(this));
        attachmentContainer = (ViewGroup) view.findViewById(R.id.attachments);
        verifiedUserView = (TextView) view.findViewById(R.id.name);
        progressDialog = new ProgressDialog(getActivity(), R.style.dialog_editnickname);
        progressDialog.setCancelable(false);
        if (type == 1) {
            contentView = view.findViewById(R.id.content);
            progressView = view.findViewById(R.id.login_progress);
            loadingView = view.findViewById(R.id.loading);
            scoreView = (TextView) view.findViewById(R.id.score);
            verifyStatusView = (TextView) view.findViewById(R.id.status);
            verifyLayout = view.findViewById(R.id.verify);
            userListContainer = (ViewGroup) view.findViewById(R.id.relate);
            // The spinner is shown before the load task starts; showProgress(false) must be called
            // later to reveal the content.
            showProgress(true);
            new EvaluationDetailLoadTask(this, view).execute();
        } else {
            // In publish mode R.id.score is bound as an editable input, whereas detail mode binds
            // the same id as a plain TextView.
            scoreInput = (EditText) view.findViewById(R.id.score);
            view.findViewById(R.id.b1).setOnClickListener(new SelectReviewerOneClickListener(this));
            view.findViewById(R.id.b2).setOnClickListener(new SelectReviewerTwoClickListener(this));
            view.findViewById(R.id.b3).setOnClickListener(new AttachmentPickClickListener(this));
            view.findViewById(R.id.b4).setOnClickListener(new EvaluateSubmitClickListener(this));
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Anything but RESULT_OK is ignored, leaving earlier selections untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Code 1: the started screen succeeded, so this activity reports OK upward and closes.
        if (requestCode == 1) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (requestCode == 6) {
            // Copies the returned map into a new HashMap and shows the joined names from
            // PublishActivity.names in the related-user view.
            selectedUsers = new HashMap<>((Map<Integer, Renyuan.UserComplemented>) data.getSerializableExtra("d"));
            ((TextView) getView().findViewById(R.id.relate)).setText(PublishActivity.names(selectedUsers));
        } else if (requestCode == 2) {
            Map<Integer, Renyuan.UserComplemented> users = (Map<Integer, Renyuan.UserComplemented>) data.getSerializableExtra("d");
            // Only the first entry of the returned map is kept, e.g. a one-user map makes that
            // user the verifier; an empty map clears it and blanks the name.
            verifier = users.isEmpty() ? null : users.values().iterator().next();
            verifiedUserView.setText(verifier == null ? "" : verifier.getName());
        } else if (requestCode == 5) {
            // Code 5 carries the Uri of a picked file.
            addPickedFile(data.getData());
        }
    }

    /**
     * Turns a picked Uri into a local file and appends a removable attachment row. file: Uris are
     * used in place; any other scheme is copied into the cache directory under the Uri's last path
     * segment, e.g. a content Uri ending in /report.pdf becomes report.pdf in the cache. If the
     * copy throws, it returns without adding a row.
     */
    private void addPickedFile(Uri uri) {
        File file = new File(uri.getPath());
        if (!"file".equals(uri.getScheme())) {
            file = new File(getActivity().getCacheDir(), file.getName());
            try {
                InputStream in = getActivity().getContentResolver().openInputStream(uri);
                FileOutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                for (int len; (len = in.read(buf)) != -1; ) {
                    out.write(buf, 0, len);
                }
                out.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        View row = View.inflate(getActivity(), R.layout.item_attachment, null);
        ((TextView) row.findViewById(R.id.textView)).setText(file.getName());
        // The tag holds the local path; picked rows get a delete button but no click listener,
        // unlike rows from addAttachment.
        row.setTag(file.getPath());
        row.findViewById(R.id.delete).setVisibility(View.VISIBLE);
        row.findViewById(R.id.delete).setOnClickListener(new RemoveAttachmentClickListener(this, row));
        attachmentContainer.addView(row);
    }

    /**
     * Adds a row for a server attachment, skipping null or empty URLs so missing slots show
     * nothing; the row's click goes to OpenAttachmentClickListener with the URL.
     */
    void addAttachment(String label, String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        View row = View.inflate(getActivity(), R.layout.item_attachment, null);
        ((TextView) row.findViewById(R.id.textView)).setText(label);
        row.setOnClickListener(new OpenAttachmentClickListener(this, url));
        attachmentContainer.addView(row);
    }

    /**
     * Shows the blocking dialog, then starts the download task, which dismisses it in
     * onPostExecute.
     */
    void openAttachment(String url) {
        progressDialog.setMessage("附件加载中…");
        progressDialog.show();
        new WorkRateAttachmentDownloadTask(this, url).execute();
    }

    /**
     * Shows the dialog and submits verifyType with VerifySubmitTask; the approve and reject
     * listeners pass 2 and 3.
     */
    void verifyEvaluation(int verifyType) {
        progressDialog.setMessage("提交中…");
        progressDialog.show();
        new VerifySubmitTask(this, verifyType).execute();
    }

    static String getMimeType(File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf(".") + 1).toLowerCase());
        return type == null ? "*/*" : type;
    }

    /**
     * Swaps contentView and progressView; on HONEYCOMB_MR2 and later it also fades them over the
     * platform short animation time, with listeners that receive show.
     */
    void showProgress(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            // Visibility changes at once; the fade and its listeners run on top of that.
            contentView.setVisibility(show ? View.GONE : View.VISIBLE);
            contentView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1)
                    .setListener(new HideDetailViewAnimListener(this, show));
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
                    .setListener(new ShowDetailViewAnimListener(this, show));
        } else {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            contentView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }
}

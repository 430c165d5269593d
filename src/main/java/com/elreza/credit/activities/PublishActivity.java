/*
 * Hosts one of three publish forms, chosen by the "type" extra: 1 is a work application, 2 a work
 * arrangement and 3 a work rating detail. The two inner fragments read the project id and info
 * from the activity's intent and load the credentials. They take users from screens that return a
 * map of users in the "d" extra, and names joins those users' names for display. Their submit
 * listeners and tasks read the fragments' package fields directly.
 */
package com.elreza.credit.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.LoginTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布：工作申请（type 1）、工作安排（type 2）
 */
public class PublishActivity extends BaseStatActivity {

    View progressView, contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new PublishBackClickListener(this));
        progressView = findViewById(R.id.login_progress);
        contentView = findViewById(R.id.content);
        int type = getIntent().getIntExtra("type", -1);
        // A missing "pi" extra or a type outside 1 to 3 closes the screen before any fragment is
        // added, e.g. type -1 when no extra was given.
        if (getIntent().getSerializableExtra("pi") == null || type < 1 || type > 3) {
            finish();
            return;
        }
        getSupportActionBar().setTitle(type == 1 ? "工作申请" : type == 2 ? "工作安排" : "工作评价");
        // Only on first creation; after recreation the fragment manager restores the fragment
        // already added, so adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, type == 1 ? new ApplyFragment() : type == 2 ? new ArrangeFragment()
                            : WorkRateDetailFragment.newInstance(3, null, (ProInfo) getIntent().getSerializableExtra("pi"), getIntent().getIntExtra("pid", -1))).commit();
        }
    }

    /**
     * Joins names in the map's iteration order with "、", e.g. users A and B give "A、B"; an empty
     * map gives an empty string.
     */
    static String names(Map<Integer, Renyuan.UserComplemented> users) {
        String s = "";
        for (Renyuan.UserComplemented u : users.values()) {
            s += (s.isEmpty() ? "" : "、") + u.getName();
        }
        return s;
    }

    /**
     * 工作安排
     */
    public static class ArrangeFragment extends Fragment {
        int projectId;
        ProInfo projectInfo;
        /**
         * The submit task sends index 1 as the user name and index 2 as the password.
         */
        String[] credentials;
        EditText commentEdit;
        TextView relateView;
        ProgressDialog progressDialog;
        /**
         * Null until a result with request code 1 arrives; in that case the submit task sends an
         * empty user list.
         */
        Map<Integer, Renyuan.UserComplemented> relatedUsers;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_publish, container, false);
            projectId = getActivity().getIntent().getIntExtra("pid", -1);
            projectInfo = (ProInfo) getActivity().getIntent().getSerializableExtra("pi");
            credentials = LoginTask.loadCredentials(getActivity());
            commentEdit = (EditText) view.findViewById(R.id.comment);
            relateView = (TextView) view.findViewById(R.id.relate);
            view.findViewById(R.id.b1).setOnClickListener(new PublishRenyuanClickListener(this));
            // The arrangement form has no auditor choice, so the second button is hidden.
            view.findViewById(R.id.b2).setVisibility(View.GONE);
            view.findViewById(R.id.b4).setOnClickListener(new PublishArrangeSubmitClickListener(this));
            progressDialog = new ProgressDialog(getActivity(), R.style.dialog_editnickname);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("发送中…");
            return view;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only request code 1 with RESULT_OK is handled; the returned map is copied into a new
            // HashMap before it is stored.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
                relatedUsers = new HashMap<>((Map<Integer, Renyuan.UserComplemented>) data.getSerializableExtra("d"));
                relateView.setText(names(relatedUsers));
            }
        }
    }

    /**
     * 工作申请
     */
    public static class ApplyFragment extends Fragment {
        int projectId;
        ProInfo projectInfo;
        String[] credentials;
        EditText commentEdit;
        TextView relateView, auditorView;
        ProgressDialog progressDialog;
        Map<Integer, Renyuan.UserComplemented> relatedUsers;
        /**
         * Null until a result with request code 2 returns at least one user.
         */
        Renyuan.UserComplemented auditor;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_publish, container, false);
            projectId = getActivity().getIntent().getIntExtra("pid", -1);
            projectInfo = (ProInfo) getActivity().getIntent().getSerializableExtra("pi");
            credentials = LoginTask.loadCredentials(getActivity());
            commentEdit = (EditText) view.findViewById(R.id.comment);
            relateView = (TextView) view.findViewById(R.id.relate);
            auditorView = (TextView) view.findViewById(R.id.name);
            view.findViewById(R.id.b1).setOnClickListener(new ApplyRelatedPickListener(this));
            view.findViewById(R.id.b2).setOnClickListener(new ApplyAuditorPickListener(this));
            view.findViewById(R.id.b4).setOnClickListener(new WorkSubmitClickListener(this));
            progressDialog = new ProgressDialog(getActivity(), R.style.dialog_editnickname);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("发送中…");
            return view;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A cancel or missing data leaves both selections unchanged.
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            Map<Integer, Renyuan.UserComplemented> users = (Map<Integer, Renyuan.UserComplemented>) data.getSerializableExtra("d");
            // Request 1 replaces the related users; request 2 takes the first user of a non-empty
            // result as auditor, so an empty result keeps the previous auditor.
            if (requestCode == 1) {
                relatedUsers = new HashMap<>(users);
                relateView.setText(names(users));
            } else if (requestCode == 2 && !users.isEmpty()) {
                auditor = users.values().iterator().next();
                auditorView.setText(auditor.getName());
            }
        }
    }
}

/*
 * Lets the user pick recipients for a work item and send it on. onCreate needs the work in the dd1
 * extra and reads the mode from st. b1 gets the select listener and b4 the submit listener. Users
 * returned to onActivityResult are kept in userMap, which ArapplyZhuanSubmitTask reads, and are
 * listed as rows in relateLayout.
 */
package com.elreza.credit.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.bean.Renyuan;

import java.util.Iterator;
import java.util.Map;

/**
 * 工作转发（st 1）、申请转审（st 2）
 */
public class ArapplyZhuanActivity extends BaseStatActivity {

    int status;
    Map<Integer, Renyuan.UserComplemented> userMap;
    ProgressDialog progressDialog;
    private LinearLayout relateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aazhuan);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new ArapplyZhuanBackClickListener(this));
        // Defaults to -1; any value other than 2 gets the forward title.
        status = getIntent().getIntExtra("st", -1);
        // Only checked for presence here; the submit task reads and casts it again.
        if (getIntent().getSerializableExtra("dd1") == null) {
            finish();
            return;
        }
        getSupportActionBar().setTitle(status == 2 ? "转审" : "转发");
        relateLayout = (LinearLayout) findViewById(R.id.relate);
        findViewById(R.id.b1).setOnClickListener(new ArapplyZhuanSelectClickListener(this));
        findViewById(R.id.b4).setOnClickListener(new ArapplyZhuanSubmitClickListener(this));
        progressDialog = new ProgressDialog(this, R.style.dialog_editnickname);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("发送中…");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            userMap = (Map<Integer, Renyuan.UserComplemented>) data.getSerializableExtra("d");
            // Clearing first makes a new pick replace the listed users rather than add to them.
            relateLayout.removeAllViews();
            // An explicit iterator lets hasNext() find the last user: with three users, the first
            // two rows keep their l view and only the third hides it. textView1 is INVISIBLE, so
            // it keeps its space.
            Iterator<Renyuan.UserComplemented> it = userMap.values().iterator();
            while (it.hasNext()) {
                View view = View.inflate(this, R.layout.activity_aadetail_item, null);
                ((TextView) view.findViewById(R.id.textView)).setText(it.next().getName());
                view.findViewById(R.id.textView1).setVisibility(View.INVISIBLE);
                if (!it.hasNext()) {
                    view.findViewById(R.id.l).setVisibility(View.GONE);
                }
                relateLayout.addView(view);
            }
        }
    }
}

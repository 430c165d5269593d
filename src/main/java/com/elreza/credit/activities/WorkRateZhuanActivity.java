/*
 * Screen that takes an evaluation ("dd1") from its intent and lists people chosen on another
 * screen. SelectPersonClickListener handles b1 and SubmitVerifyClickListener handles b4. A result
 * on request code 1 carries a map of users under "d", which replaces the rows in relateLayout with
 * one row per user. users and progressDialog are package-private, so helper classes in this
 * package can read them.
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
import com.elreza.credit.bean.EvaluationUnit;
import com.elreza.credit.bean.Renyuan;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WorkRateZhuanActivity extends BaseStatActivity {

    EvaluationUnit.Evaluation evaluation;
    /**
     * Null until the first selection result arrives; each new result replaces the whole map.
     */
    Map<Integer, Renyuan.UserComplemented> users;
    ProgressDialog progressDialog;
    private LinearLayout relateLayout;
    private View selectPersonButton, sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aazhuan);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new WorkRateZhuanBackClickListener(this));
        evaluation = (EvaluationUnit.Evaluation) getIntent().getSerializableExtra("dd1");
        if (evaluation == null) {
            finish();
        }
        relateLayout = (LinearLayout) findViewById(R.id.relate);
        selectPersonButton = findViewById(R.id.b1);
        sendButton = findViewById(R.id.b4);
        selectPersonButton.setOnClickListener(new SelectPersonClickListener(this));
        // Non-cancelable, so the back key and outside taps cannot dismiss it; only code can.
        progressDialog = new ProgressDialog(this, R.style.dialog_editnickname);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("发送中…");
        sendButton.setOnClickListener(new SubmitVerifyClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and non-null data is handled; any other result leaves
        // the current rows as they are.
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            try {
                // Unchecked cast: a value of the wrong type throws before the old rows are
                // removed, leaving them shown, while a missing map throws after removeAllViews,
                // leaving the list empty. Either way the catch below absorbs it.
                users = (Map<Integer, Renyuan.UserComplemented>) data.getSerializableExtra("d");
                relateLayout.removeAllViews();
                Set<Integer> ids = users.keySet();
                Iterator<Integer> it = ids.iterator();
                while (it.hasNext()) {
                    try {
                        int id = it.next();
                        Renyuan.UserComplemented user = users.get(id);
                        View view = View.inflate(this, R.layout.activity_aadetail_item, null);
                        TextView text = (TextView) view.findViewById(R.id.textView);
                        text.setText(user.getName());
                        // Hidden with INVISIBLE, so the textView1 space stays reserved in each
                        // row.
                        view.findViewById(R.id.textView1).setVisibility(View.INVISIBLE);
                        // When hasNext is false this is the last user, so only that row hides its
                        // R.id.l view.
                        if (!it.hasNext()) {
                            view.findViewById(R.id.l).setVisibility(View.GONE);
                        }
                        relateLayout.addView(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Shows one work-log entry for editing. onCreate opens the project's preferences file, the same
 * "log"+pid name that LogListActivity uses, and reads the entry map passed as extra "d". On back,
 * the edited text goes into the map and into that file under "content"+id, and the map is returned
 * with RESULT_OK. The toolbar's back and menu clicks go to listeners that receive the activity.
 */
package com.elreza.credit.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;

import com.elreza.credit.R;

import java.io.Serializable;
import java.util.Map;

/**
 * 一条工作日志：返回时保存，菜单删除（结果 7）
 */
public class LogDetailActivity extends BaseStatActivity {

    /**
     * Result code for a deleted entry. LogListActivity removes row p from its list when it gets
     * this code.
     */
    static final int RESULT_DELETED = 7;
    SharedPreferences logPrefs;
    Map<String, String> logEntry;
    private EditText contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logdetail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new LogDetailBackListener(this));
        toolbar.setOnMenuItemClickListener(new LogDetailMenuListener(this));

        // A missing "pid" extra gives -1, so the file name becomes "log-1".
        logPrefs = getSharedPreferences("log" + getIntent().getIntExtra("pid", -1), MODE_PRIVATE);
        // Requires a "d" extra holding a map with "id" and "content" keys. The cast is unchecked.
        logEntry = (Map<String, String>) getIntent().getSerializableExtra("d");
        contentView = (EditText) findViewById(R.id.edtComment);
        contentView.setText(logEntry.get("content"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_logdetail, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The map is updated first, so the saved string and the returned map hold the same text.
        logEntry.put("content", contentView.getText().toString());
        // commit() writes synchronously, so the text is on disk before the activity finishes.
        logPrefs.edit().putString("content" + logEntry.get("id"), logEntry.get("content")).commit();
        // The launching intent is reused as the result, so its other extras, such as the row
        // position "p" that LogListActivity reads, go back with it.
        setResult(RESULT_OK, getIntent().putExtra("d", (Serializable) logEntry));
        super.onBackPressed();
    }
}

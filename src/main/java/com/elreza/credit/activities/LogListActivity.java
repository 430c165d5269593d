/*
 * Lists one project's work-log entries stored on the device and opens them for editing. Everything
 * lives in the preferences file "log"+pid. "next" holds the next id to hand out, "titles" lists
 * ids each followed by "-", and each entry keeps "content"+id and "time"+id. onCreate rebuilds
 * logEntries from those keys with the newest first, and addLog writes a new entry and puts it on
 * top. onActivityResult applies the edit or the deletion that LogDetailActivity reports for row p.
 * The toolbar, item-click and animation listeners all receive the activity.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.elreza.credit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工作日志：保存在本机，每个项目一份，"titles" 按 "id-" 依次记下各条
 */
public class LogListActivity extends BaseStatActivity {

    /**
     * Project id from the "pid" extra, or -1 when the extra is absent.
     */
    int logId;
    /**
     * Kept newest first. The adapter reads this list by reference, so every change is followed by
     * notifyDataSetChanged.
     */
    List<Map<String, String>> logEntries = new ArrayList<Map<String, String>>();
    View rootLayout, progressView;
    private SimpleAdapter adapter;
    private SharedPreferences logPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loglist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new LogListBackListener(this));
        toolbar.setOnMenuItemClickListener(new LogListMenuListener(this));

        logId = getIntent().getIntExtra("pid", -1);
        logPrefs = getSharedPreferences("log" + logId, MODE_PRIVATE);
        progressView = findViewById(R.id.login_progress);
        ListView listView = (ListView) findViewById(R.id.list);
        rootLayout = listView;
        adapter = new SimpleAdapter(this, logEntries, android.R.layout.simple_list_item_2,
                new String[]{"content", "time"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LogListItemClickListener(this));

        // The load below is synchronous, so the spinner is shown and hidden within this one call.
        showProgress(true);
        // Splitting "1-2-3-" gives 1, 2 and 3. Inserting each at index 0 reverses them, so the
        // list reads 3, 2, 1. An empty "titles" splits into one empty string, which the check
        // below skips.
        for (String id : logPrefs.getString("titles", "").split("-")) {
            if (!id.isEmpty()) {
                logEntries.add(0, entry(id, logPrefs.getString("content" + id, ""), logPrefs.getString("time" + id, "")));
            }
        }
        adapter.notifyDataSetChanged();
        showProgress(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_loglist, menu);
        return true;
    }

    /** Saves a new entry, puts it first in the list and returns it. */
    final Map<String, String> addLog(String content) {
        // The first call gets id 1 and stores next as 2. The titles line then grows from "" to
        // "1-".
        int id = logPrefs.getInt("next", 1);
        String time = DateFormat.format("yyyy-MM-dd HH:mm", System.currentTimeMillis()).toString();
        // All four keys go out in one commit, so the titles line never names an id whose content
        // and time are missing.
        logPrefs.edit().putInt("next", id + 1).putString("titles", logPrefs.getString("titles", "") + id + "-")
                .putString("content" + id, content).putString("time" + id, time).commit();
        Map<String, String> log = entry("" + id, content, time);
        logEntries.add(0, log);
        adapter.notifyDataSetChanged();
        return log;
    }

    /**
     * Builds the map shape that the adapter's "content" and "time" columns and LogDetailActivity's
     * "id" and "content" reads expect.
     */
    private static Map<String, String> entry(String id, String content, String time) {
        Map<String, String> log = new HashMap<String, String>();
        log.put("id", id);
        log.put("content", content);
        log.put("time", time);
        return log;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an intent, such as leaving the screen without a reply, changes nothing.
        if (data == null) {
            return;
        }
        // p is the row's index in logEntries as passed to LogDetailActivity, and it must still be
        // a valid index here.
        int p = data.getIntExtra("p", -1);
        if (resultCode == LogDetailActivity.RESULT_DELETED) {
            logEntries.remove(p);
        } else if (resultCode == RESULT_OK) {
            // The returned map replaces the row, so it carries the edited content.
            logEntries.set(p, (Map<String, String>) data.getSerializableExtra("d"));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Swaps the list and the spinner. Visibility changes at once, and the fades and their
     * listeners run on top with the same flag.
     */
    final void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        rootLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        rootLayout.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new HideLogListAnimListener(this, show));

        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new ShowLogListAnimListener(this, show));
    }
}

/*
 * Shows a pickable list whose data source depends on the integer "type" extra. It chooses a
 * bundled asset and the JSON keys for label and value, binds a SimpleAdapter to items, then shows
 * the spinner and starts DataListLoadTask. readAsset gives the loading work an asset's text as a
 * UTF-8 string. showLoading cross-fades the list and the progress view. The adapter reads items
 * directly, so the rows shown are whatever items holds when the adapter is next notified.
 */
package com.elreza.credit.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.elreza.credit.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择列表：1 民族，2 籍贯（省、市），3 工种，4 劳务公司
 */
public class DataListActivity extends BaseStatActivity {
    int type;
    String fileName;
    String labelKey;
    String valueKey;
    String extraKey;
    final List<Map<String, String>> items = new ArrayList<Map<String, String>>();
    final List<Map<String, String>> records = new ArrayList<Map<String, String>>();
    SimpleAdapter adapter;
    View formView;
    View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new DataListBackClickListener(this));

        // A missing extra gives -1, which falls to the default branch. Types 1 and 2 read a
        // bundled asset; every other type only sets the keys name and id and leaves fileName
        // unset.
        type = getIntent().getIntExtra("type", -1);
        switch (type) {
            case 1:
                fileName = "race.json";
                labelKey = "value";
                valueKey = "code";
                break;
            case 2:
                fileName = "city.json";
                labelKey = "text";
                valueKey = "id";
                break;
            default:
                labelKey = "name";
                valueKey = "id";
                break;
        }
        formView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
        // The view with id login_form is the ListView itself, so showLoading hides and shows the
        // list.
        ListView listView = (ListView) formView;
        // Each row shows the value under labelKey from one items map in the platform's one-line
        // layout. For example, type 2 displays each map's text entry.
        adapter = new SimpleAdapter(this, items, android.R.layout.simple_list_item_1,
                new String[]{labelKey}, new int[]{android.R.id.text1});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DataListItemClickListener(this));

        showLoading(true);
        new DataListLoadTask(this).execute();
    }

    /**
     * Copies the asset in 4096-byte chunks until read reports no more bytes, then decodes the
     * whole buffer as UTF-8. Any failure, such as a missing file name, is printed and returns
     * null.
     */
    String readAsset(String name) {
        try {
            InputStream is = getAssets().open(name);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) > 0) {
                bos.write(buffer, 0, n);
            }
            is.close();
            return bos.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sets both views' visibility at once, then fades their alpha over the system short animation
     * time. The two listeners handle each view's state when its fade ends.
     */
    void showLoading(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        formView.setVisibility(show ? View.GONE : View.VISIBLE);
        formView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new DataListHideListener(this, show));

        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new DataListShowListener(this, show));
    }
}

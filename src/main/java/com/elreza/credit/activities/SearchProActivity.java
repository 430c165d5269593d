/*
 * Searches projects by keyword and lists them with the user's join or application state. A search
 * starts from the editor action or the button, and the scroll listener asks for the next page once
 * the list end is reached; both paths go through performSearch, which marks loading before
 * SearchProjectTask runs. projects is the single list the adapter reads, and searchResults is
 * another name for the same list. Each row shows the project name and a state label derived by
 * compareDates.
 */
package com.elreza.credit.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.bean.Msg1;
import com.elreza.credit.util.LoginTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索项目，申请加入
 */
public class SearchProActivity extends BaseStatActivity {

    int userId;
    EditText searchInput;
    ListView listView;
    View footerView;
    BaseAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * searchResults is assigned this same object, so changes through either name show up in the
     * adapter.
     */
    final List<Msg1.Project1> projects = new ArrayList<Msg1.Project1>();
    final List<Msg1.Project1> searchResults = projects;
    String lastKeyword = "";
    String nextPage = "";
    /**
     * Set by performSearch; while true the scroll listener starts no new page.
     */
    boolean loading = false;
    private int scrollState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchpro);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new SearchProBackClickListener(this));

        userId = LoginTask.getLoggedInUser().getUser_info().getUser_id();
        searchInput = (EditText) findViewById(R.id.editText);
        searchInput.setOnEditorActionListener(new SearchProEditorActionListener(this));
        findViewById(R.id.button).setOnClickListener(new SearchProSearchClickListener(this));

        listView = (ListView) findViewById(R.id.list);
        footerView = View.inflate(this, R.layout.list_news_footer, null);
        adapter = new ProjectAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SearchProItemClickListener(this));
        listView.setOnScrollListener(new LoadMoreScrollListener());

        // Built once here; setCancelable(false) keeps the back key from dismissing it.
        progressDialog = new ProgressDialog(this, R.style.dialog_editnickname);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("发送中…");
    }

    final void performSearch(String keyword) {
        // The flag is set before the task starts so a scroll callback arriving meanwhile does not
        // start a second request.
        loading = true;
        new SearchProjectTask(this).execute(keyword);
    }

    /** 0 when both dates are the same (neither joined nor applied): the project can be applied to. */
    final int compareDates(String first, String second) {
        // Null counts as empty and strings compare character by character. Example: application
        // "b" with join "a" gives +1; application null with join "a" compares "" to "a" and gives
        // -1; both null gives 0.
        return Integer.signum((first == null ? "" : first).compareTo(second == null ? "" : second));
    }

    private class LoadMoreScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            SearchProActivity.this.scrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // All four must hold: a real scroll, the end of the list, an attached footer, and no
            // search in progress.
            if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount
                    && listView.getFooterViewsCount() > 0 && !loading) {
                // Passes an empty keyword instead of the text in searchInput.
                performSearch("");
            }
        }
    }

    private class ProjectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return projects.size();
        }

        @Override
        public Object getItem(int position) {
            return projects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh two-line row is inflated each time; convertView is not reused.
            View view = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            Msg1.Project1 project = projects.get(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(project.getName());
            int state = compareDates(project.getApplication_time(), project.getJoin_time());
            ((TextView) view.findViewById(android.R.id.text2)).setText(state < 0 ? "已加入" : state > 0 ? "申请中" : "");
            return view;
        }
    }
}

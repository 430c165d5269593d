/*
 * Lists the user's projects page by page. onCreate reads the list type, takes the logged-in user's
 * id, and picks the project to mark as current: for type 2 one built from the user's project_id,
 * otherwise the stored current project. LoadMyProjectsTask does the first load, and after it the
 * scroll listener requests the next page with ProjectListTask when the list is dragged to its end
 * while a footer is attached. loadingMore, set by that listener, blocks further page requests
 * until it is cleared.
 */
package com.elreza.credit.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.bean.Msg;
import com.elreza.credit.bean.Project;
import com.elreza.credit.bean.User;
import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.LoginTask;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的项目：type 1 选择当前项目，type 2 设置默认项目
 */
public class ProListActivity extends BaseStatActivity {

    /**
     * Defaults to 1 when no "type" extra is given; type 2 changes how currentProject is built.
     */
    int listType;
    int userId;
    Project currentProject;
    List<Project> projects = new ArrayList<Project>();
    /**
     * Paging info from an earlier response; the scroll listener reads its next page number from
     * it.
     */
    Msg listMsg;
    /**
     * Set true when the scroll listener starts a page request; no new request starts while it
     * stays true.
     */
    boolean loadingMore = false;
    /**
     * Last state reported by onScrollStateChanged; onScroll ignores calls made while idle, such as
     * those from layout passes.
     */
    private int scrollState;

    ListView listView;
    View footerView, listContainer, progressView;
    BaseAdapter adapter;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prolist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new ProListBackClickListener(this));
        toolbar.setOnMenuItemClickListener(new ProListMenuListener(this));

        listType = getIntent().getIntExtra("type", 1);
        // Expects a user to be logged in already, because the result of getLoggedInUser is used
        // directly.
        User.USER_INFO info = LoginTask.getLoggedInUser().getUser_info();
        userId = info.getUser_id();
        // Gson builds a Project with only its id filled, e.g. project_id 7 gives the JSON
        // {"id":7}.
        currentProject = listType == 2 ? new Gson().fromJson("{\"id\":" + info.getProject_id() + "}", Project.class)
                : CommonUtils.getCurrentProject(this);

        progressView = findViewById(R.id.login_progress);
        // The list view itself is the container that showProgress fades.
        listContainer = listView = (ListView) findViewById(R.id.list);
        // The footer is inflated but not attached here, and onScroll only requests pages while a
        // footer is attached.
        footerView = View.inflate(this, R.layout.list_news_footer, null);
        adapter = new ProjectAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ProjectItemClickListener(this));
        listView.setOnScrollListener(new LoadMoreScrollListener());

        // Non-cancelable dialog with a "switching" message, prepared here for a later project
        // switch.
        progressDialog = new ProgressDialog(this, R.style.dialog_editnickname);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("切换中…");

        // Shows the spinner before the first load starts, so an empty list is never shown.
        showProgress(true);
        new LoadMyProjectsTask(this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    private class LoadMoreScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            ProListActivity.this.scrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: first 0, visible 10 and total 10 with a footer make 10 >= 10 true while
            // dragging, so one request starts.
            if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount
                    && listView.getFooterViewsCount() > 0 && !loadingMore) {
                loadingMore = true;
                // Takes the next page number from listMsg, which an earlier load must have filled.
                new ProjectListTask(ProListActivity.this, listMsg.getNext_page()).execute();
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

        /**
         * Inflates a new row on every call and ignores convertView, so no recycled row state
         * carries over.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
            view.setText(projects.get(position).getName());
            return view;
        }
    }

    /**
     * Sets visibility at once and again from the end listeners; show true fades the list to 0 and
     * the progress to 1, and false does the reverse.
     */
    final void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        listContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        listContainer.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new ProListHideViewAnimListener(this, show));

        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new ProListShowViewAnimListener(this, show));
    }
}

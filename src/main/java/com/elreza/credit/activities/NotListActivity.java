/*
 * Shows the logged-in user's notices for one project in a list, with a spinner until the first
 * load finishes. onCreate reads the user id and the "pid" extra, wires the list, adapter, scroll
 * listener and action button, then starts NoticeLoadTask. NoticeAdapter renders the shared notices
 * list. Scrolling to the end fetches the next page through the stored Notice's next-page URL, and
 * the loading flag keeps a second load from starting. Results from the edit screen remove or
 * update one row, or reload everything when no data comes back.
 */
package com.elreza.credit.activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.bean.Notice;
import com.elreza.credit.bean.Project;
import com.elreza.credit.util.LoginTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知列表
 */
public class NotListActivity extends BaseStatActivity {


    ListView listView;

    private LayoutInflater inflater;

    NoticeAdapter adapter;

    /**
     * showProgress swaps these two: rootView holds the list and is hidden while progressView, the
     * spinner, is shown.
     */
    View progressView, rootView;

    /**
     * Last state reported by onScrollStateChanged. onScroll only pages while this is not idle, so
     * onScroll calls that arrive at rest never start a load.
     */
    private int scrollState;

    /**
     * Backing data for NoticeAdapter. The "p" extra in onActivityResult is used directly as an
     * index into this list.
     */
    List<Notice.NoticeInfo> notices = new ArrayList<Notice.NoticeInfo>();

    /**
     * Set to true just before a page task starts, so later scroll events start no other task until
     * it is false again.
     */
    boolean loading = false;

    int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notlist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new NotListBackClickListener(this));

        // Read once at creation from the login state, so the id stays fixed while this screen is
        // open.
        userId = LoginTask.getLoggedInUser().getUser_info().getUser_id();
        // -1 when the caller passed no "pid" extra.
        projectId = getIntent().getIntExtra("pid", -1);

        progressView = findViewById(R.id.login_progress);
        rootView = findViewById(R.id.rootLayout);

        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(new NotListItemClickListener(this));
        adapter = new NoticeAdapter();
        listView.setAdapter(adapter);
        // The spinner is shown before any data exists. NoticeLoadTask is started last, so every
        // view and the dialog already exist when it runs.
        showProgress(true);

        inflater = getLayoutInflater();

        // Inflated but not attached here. createLoadTask only pages while the list has at least
        // one footer.
        footerView = View.inflate(this, R.layout.list_news_footer, null);

        listView.setOnScrollListener(new LoadMoreScrollListener());

        final FloatingActionButton fabBtn = (FloatingActionButton) findViewById(R.id.fabBtn);
        fabBtn.setOnClickListener(new NotListSubmitClickListener(this));

        // Non-cancelable dialog whose message is set once here.
        progressDialog = new ProgressDialog(this, R.style.dialog_editnickname);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("权限校验中…");

        new NoticeLoadTask(this).execute();
    }

    int projectId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled result is ignored for every request code.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_EDIT:
                if (RESULT_OK == resultCode && data != null) {
                    // p is the row index in notices, and -1 when the extra is missing, which skips
                    // the update.
                    int p = data.getIntExtra("p", -1);
                    if (p != -1) {
                        // When "vt" is true the row is removed. Otherwise its verified type
                        // becomes 2, the value that makes ProIDEActivity hide its approve and
                        // reject buttons.
                        if (data.getBooleanExtra("vt", false))
                            notices.remove(p);
                        else
                            notices.get(p).setVerified_type(2);
                        adapter.notifyDataSetChanged();
                    }
                } else if (RESULT_OK == resultCode) {
                    // An OK result without data reloads the whole list instead of patching one
                    // row.
                    new NoticeRefreshTask(this).execute();
                }
                break;
        }
    }

    private class LoadMoreScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            NotListActivity.this.scrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Pages only while the user scrolls, once the last visible row reaches the end, and
            // when no load is running. For example, first 10 plus 8 visible is 18, which is at
            // least a total of 18, so a load starts.
            if (NotListActivity.this.scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount && !loading) {
                loading = true;
                AsyncTask task = createLoadTask();
                task.execute();
            }
        }

    }

    /**
     * Returns a NoticePageTask only when a footer is attached and the last Notice has a non-empty
     * next-page URL. Otherwise it returns a NoticeNoopTask, so the caller always has a non-null
     * task to execute.
     */
    private AsyncTask createLoadTask() {
        AsyncTask task = null;
        if (listView.getFooterViewsCount() > 0) {
            String url = notice.getNext_page();
            if (!TextUtils.isEmpty(url)) {
                task = new NoticePageTask(this, url);
            }
        }
        if (task == null) {
            task = new NoticeNoopTask(this);
        }
        return task;
    }

    /**
     * Last Notice response kept for its next-page URL.
     */
    Notice notice;

    View footerView;

    public class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public Object getItem(int position) {
            return notices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.item_notice, parent, false);

            // Verified type 1 shows the iv icon and indents the content with leading spaces. Any
            // other type hides the icon with INVISIBLE, which keeps its layout space.
            if (notices.get(position).getVerified_type() == 1) {
                ((TextView) view.findViewById(R.id.textView)).setText("            " + notices.get(position).getContent());
                view.findViewById(R.id.iv).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.iv).setVisibility(View.INVISIBLE);
                ((TextView) view.findViewById(R.id.textView)).setText("" + notices.get(position).getContent());
            }
            ((TextView) view.findViewById(R.id.textView2)).setText("发布时间：" + notices.get(position).getPublish_time());
            return view;
        }
    }


    /**
     * Shows the progress UI and hides the list.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    final void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            rootView.setVisibility(show ? View.GONE : View.VISIBLE);
            // Visibility is switched at once and then alpha is animated. Both listeners receive
            // the same show flag.
            rootView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new NotListHideViewAnimListener(this, show));

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new NotListShowViewAnimListener(this, show));
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            rootView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Request code that onActivityResult matches for returns from the edit screen.
     */
    private static final int REQUEST_EDIT = 1;


    ProgressDialog progressDialog;

    private int pendingPage;

    private Project project;
}

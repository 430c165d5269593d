/*
 * Lists the logged-in user's score entries under a total score, loaded in pages. onCreate reads
 * the user id, sets up the list with its adapter, scroll pager and item listener, shows the
 * spinner and starts ScoreDetailLoadTask. The pager starts ScoreDetailMoreTask when a real scroll
 * reaches the end while a footer is attached, and loadingMore keeps a second request from
 * starting. evaluations is the single list the adapter reads, so any change to it must be followed
 * by the adapter's notifyDataSetChanged.
 */
package com.elreza.credit.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.bean.ScoreDetail;
import com.elreza.credit.util.LoginTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的得分
 */
public class ScoreDetailActivity extends BaseStatActivity {

    /**
     * footerView is inflated in onCreate but not attached there; the pager requests more only
     * while some footer is attached to the list.
     */
    View progressView, contentView, footerView;
    TextView scoreText;
    ListView listView;
    BaseAdapter adapter;
    List<ScoreDetail.Evaluation> evaluations = new ArrayList<>();
    String nextPage = "";
    int userId;
    /**
     * Set by the pager when the end is reached; while true, further end-of-list scrolls start
     * nothing.
     */
    boolean loadingMore;
    /**
     * Last scroll state from the pager, used to ignore onScroll calls made while the list is idle.
     */
    private int scrollState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new ScoreDetailBackClickListener(this));
        // Requires a logged-in user; the id is read once here.
        userId = LoginTask.getLoggedInUser().getUser_info().getUser_id();
        progressView = findViewById(R.id.login_progress);
        contentView = findViewById(R.id.ll);
        scoreText = (TextView) findViewById(R.id.score);
        listView = (ListView) findViewById(R.id.list);
        footerView = View.inflate(this, R.layout.list_news_footer, null);
        adapter = new ScoreDetailAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScoreDetailPager());
        listView.setOnItemClickListener(new ScoreDetailItemClickListener(this));
        showProgress(true);
        new ScoreDetailLoadTask(this).execute();
    }

    void showProgress(final boolean show) {
        // ViewPropertyAnimator fades are used only from HONEYCOMB_MR2 on; earlier versions just
        // switch visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            contentView.setVisibility(show ? View.GONE : View.VISIBLE);
            contentView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1)
                    .setListener(new ScoreDetailHideListener(this, show));
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
                    .setListener(new ScoreDetailShowListener(this, show));
        } else {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            contentView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    class ScoreDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return evaluations.size();
        }

        @Override
        public Object getItem(final int position) {
            return evaluations.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View v = convertView;
            // Rows are reused through convertView and inflated only when none is given.
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.item_workrate, parent, false);
            }
            ScoreDetail.Evaluation unit = evaluations.get(position);
            ((TextView) v.findViewById(R.id.score)).setText(unit.getScore() + "");
            ((TextView) v.findViewById(R.id.textView2)).setText("发布时间：" + unit.getPublish_time());
            return v;
        }
    }

    class ScoreDetailPager implements AbsListView.OnScrollListener {
        /**
         * Lets code that is handed the pager, as ScoreDetailMoreTask is, reach the activity.
         */
        final ScoreDetailActivity outer = ScoreDetailActivity.this;

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            ScoreDetailActivity.this.scrollState = scrollState;
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            // onScroll also runs while the list is idle, for example after layout; checking the
            // saved state means only an actual scroll can start a load.
            if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // The end is reached when the last visible row is the last row: 10 rows with 7
                // visible from index 3 gives 3 + 7 >= 10.
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    if (loadingMore) return;
                    loadingMore = true;
                    if (listView.getFooterViewsCount() > 0) {
                        new ScoreDetailMoreTask(this).execute();
                    }
                }
            }
        }
    }
}

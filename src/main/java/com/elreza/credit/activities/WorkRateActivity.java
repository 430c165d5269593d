/*
 * Shows a project's work evaluations in two swipeable tabs, one built by MyEvaluationFragment and
 * one by AllEvaluationFragment. The activity reads the project ("pi", "pid") and a view type from
 * its intent, takes the user id from LoginTask's logged-in user, builds the views and pager
 * adapter, and starts WorkRateRenyuanLoadTask. WorkRatePagerAdapter creates each tab's fragment
 * from projectId and userId. Each fragment reads the project's user map from AAApplication, loads
 * its first page whenever its view is built, and starts a page load when the list is scrolled to
 * its end while a footer is attached, guarded by loadingMore. After request code 2 or 3 returns
 * RESULT_OK, a new adapter rebuilds the tabs.
 */
package com.elreza.credit.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elreza.credit.R;
import com.elreza.credit.bean.EvaluationUnit;
import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.AAApplication;
import com.elreza.credit.util.LoginTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 工作评价
 */
public class WorkRateActivity extends BaseStatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Replaced with a new instance in onActivityResult; getItem reads projectId and userId from
     * this activity whenever the pager needs a fragment.
     */
    WorkRatePagerAdapter pagerAdapter;
    /**
     * showProgress always leaves one of these VISIBLE and the other GONE.
     */
    View progressView, contentView;
    /**
     * projectId comes from the "pid" extra (-1 when absent) and userId from the logged-in user.
     */
    int projectId, userId;
    ProInfo proInfo;
    /**
     * From the "type" extra, -1 when absent; after either handled activity result, only the value
     * 1 moves the pager to the second tab.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workrate);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new WorkRateBackClickListener(this));
        // Both "pi" and "pid" are required; if either is missing, the activity is finished.
        proInfo = (ProInfo) getIntent().getSerializableExtra("pi");
        projectId = getIntent().getIntExtra("pid", -1);
        if (proInfo == null || projectId == -1) {
            finish();
        }
        type = getIntent().getIntExtra("type", -1);
        // Assumes LoginTask already holds a logged-in user with user info.
        userId = LoginTask.getLoggedInUser().getUser_info().getUser_id();
        pagerAdapter = new WorkRatePagerAdapter(getSupportFragmentManager(), this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 6 is more than the two tabs, so neither tab's fragment view is destroyed when
        // the user swipes between them.
        viewPager.setOffscreenPageLimit(6);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        progressView = findViewById(R.id.login_progress);
        contentView = findViewById(R.id.ll);
        findViewById(R.id.sap).setOnClickListener(new WorkRatePublishClickListener(this));
        new WorkRateRenyuanLoadTask(this).execute();
    }

    /**
     * On API 13 (HONEYCOMB_MR2) and later, the visibility switch is set at once and the two views
     * are also faded by alpha over the system short animation time, with
     * WorkRateProgressFadeListener and WorkRateListFadeListener attached. Older versions only
     * toggle visibility.
     */
    void showProgress(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            contentView.setVisibility(show ? View.GONE : View.VISIBLE);
            contentView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1)
                    .setListener(new WorkRateProgressFadeListener(this, show));
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
                    .setListener(new WorkRateListFadeListener(this, show));
        } else {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            contentView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called on a looper
     * thread. WorkRateFragmentRunnable then runs after the current message finishes rather than
     * inside the caller.
     */
    void reloadFragments(final FragmentActivity activity) {
        new Handler().post(new WorkRateFragmentRunnable(this, activity));
    }

    /**
     * Request codes checked in onActivityResult; both branches there perform the same reset.
     */
    private static final int REQUEST_PUBLISH = 2;
    private static final int REQUEST_UPDATE = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PUBLISH && resultCode == RESULT_OK) {
            // Swapping in a new adapter makes the ViewPager rebuild its pages. Each fragment's
            // onCreateView clears its list and fetches the first page again, which is what
            // refreshes the shown data.
            pagerAdapter = new WorkRatePagerAdapter(getSupportFragmentManager(), this);
            viewPager.setAdapter(pagerAdapter);
            if (type == 1) {
                viewPager.setCurrentItem(1);
            }
        } else if (requestCode == REQUEST_UPDATE && resultCode == RESULT_OK) {
            pagerAdapter = new WorkRatePagerAdapter(getSupportFragmentManager(), this);
            viewPager.setAdapter(pagerAdapter);
            if (type == 1) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * Two-tab adapter: position 1 builds AllEvaluationFragment and every other position builds
     * MyEvaluationFragment. The count and titles come from titles, so a third title would get a
     * MyEvaluationFragment through the default case.
     */
    public class WorkRatePagerAdapter extends FragmentPagerAdapter {

        private String[] titles = {"我的评价", "全部评价"};
        private Context context;

        public WorkRatePagerAdapter(final FragmentManager fm, Context mContext) {
            super(fm);
            this.context = mContext;
        }

        @Override
        public Fragment getItem(final int position) {
            Fragment fragment;
            // case 0 falls through to default, so any position other than 1 yields
            // MyEvaluationFragment.
            switch (position) {
                case 0:
                default:
                    fragment = MyEvaluationFragment.newInstance(projectId, userId);
                    break;
                case 1:
                    fragment = AllEvaluationFragment.newInstance(projectId, userId);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            // The position is always within titles because getCount returns titles.length.
            return titles[position];
        }
    }

    /**
     * 我的评价
     */
    public static class MyEvaluationFragment extends Fragment {
        /**
         * Despite its name, ARG_PAGE carries the project id; "userid" carries the user id.
         */
        public static final String ARG_PAGE = "ARG_PAGE";

        /**
         * Values travel in the arguments Bundle, so they are still there when the system recreates
         * the fragment through its no-argument constructor.
         */
        public static MyEvaluationFragment newInstance(final int projectId, final int id) {
            final Bundle args = new Bundle();
            args.putInt(ARG_PAGE, projectId);
            args.putInt("userid", id);
            final MyEvaluationFragment fragment = new MyEvaluationFragment();
            fragment.setArguments(args);
            return fragment;
        }

        int projectId;
        ProInfo proInfo;
        ListView listView;
        MyEvaluationAdapter adapter;
        View progressView, listContainer, footerView;
        /**
         * The adapter reads this list directly; onCreateView empties it each time the view is
         * built.
         */
        List<EvaluationUnit.Evaluation> evaluations = new ArrayList<>();
        String nextPage = "";
        EvaluationUnit evaluationUnit;
        /**
         * Set before a page load starts, so the stream of onScroll callbacks starts at most one
         * load at a time.
         */
        boolean loadingMore;
        private DisplayImageOptions loader;
        /**
         * scrollState starts at 0, which is SCROLL_STATE_IDLE, so no page load triggers before the
         * user's first scroll.
         */
        private int scrollState, userId;
        String[] userInfo;
        /**
         * Maps publisher user ids to users; getView uses it to fill the name column.
         */
        private Map<Integer, Renyuan.UserComplemented> userMap;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            projectId = getArguments().getInt(ARG_PAGE);
            userId = getArguments().getInt("userid");
            // Requires AAApplication to already hold this project's ProInfo with a Renyuan;
            // otherwise these lookups throw during onCreate.
            proInfo = AAApplication.getProInfo(projectId);
            userMap = proInfo.getRenyuan().getUserMap();
            userInfo = LoginTask.loadCredentials(getActivity());
        }

        @Nullable
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.activity_arapply_ap, container, false);
            progressView = view.findViewById(R.id.login_progress);
            listContainer = view.findViewById(R.id.list);
            listView = (ListView) view.findViewById(R.id.list);
            // savedInstanceState is kept so getView can call getLayoutInflater(args); it is null
            // on a first creation.
            adapter = new MyEvaluationAdapter(getActivity(), savedInstanceState);
            // The footer is created here but not attached; the scroll listener starts page loads
            // only while a footer is on the list.
            footerView = View.inflate(getActivity(), R.layout.list_news_footer, null);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new MyEvaluationScrollListener());
            listView.setOnItemClickListener(new MyEvaluationItemClickListener(this));
            // Clearing here means every newly built view refetches through MyEvaluationsLoadTask,
            // including when the pager reattaches the fragment after an adapter swap.
            evaluations.clear();
            if (evaluations.isEmpty()) {
                new MyEvaluationsLoadTask(this).execute();
            } else {
                showProgress(false);
            }
            return view;
        }

        /**
         * Same swap as the activity's showProgress, but between listContainer and progressView;
         * listContainer is the same R.id.list view as listView.
         */
        final void showProgress(final boolean show) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                final int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                listContainer.setVisibility(show ? View.GONE : View.VISIBLE);
                listContainer.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1)
                        .setListener(new EvaluationHeaderHideListener(this, show));
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                progressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
                        .setListener(new EvaluationProgressShowListener(this, show));
            } else {
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                listContainer.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * Adapter over the fragment's evaluations list. Every row reports item id 0, so ids do not
         * tell rows apart.
         */
        public class MyEvaluationAdapter extends BaseAdapter {

            private final Bundle args;
            private Context context;

            public MyEvaluationAdapter(Context context, final Bundle args) {
                this.args = args;
                this.context = context;
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
            }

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
                if (v == null) {
                    // Rows are reused through convertView; every field below is set on each call,
                    // so a recycled row never keeps another evaluation's values.
                    v = getLayoutInflater(args).inflate(R.layout.item_workrate, parent, false);
                }
                EvaluationUnit.Evaluation unit = evaluations.get(position);
                TextView score = (TextView) v.findViewById(R.id.score), name = (TextView) v.findViewById(R.id.textView3), time = (TextView) v.findViewById(R.id.textView2);
                score.setText(unit.getScore() + "");
                // Every publish_user must be a key in the project's userMap, because getName is
                // called directly on the lookup result.
                name.setText(userMap.get(unit.getPublish_user()).getName());
                time.setText("发布时间：" + unit.getPublish_time());
                TextView textView5 = (TextView) v.findViewById(R.id.sh2);
                // Verified type 2 shows the R.id.sh2 mark; INVISIBLE rather than GONE keeps the
                // row layout the same either way.
                boolean shenhe = unit.getVerified_type() == 2;
                if (shenhe) {
                    textView5.setVisibility(View.VISIBLE);
                } else {
                    textView5.setVisibility(View.INVISIBLE);
                }
                return v;
            }
        }

        /**
         * Triggers paging: while the list is not idle and its last item, footer included, is
         * visible, it starts at most one MyEvaluationsPageLoadTask.
         */
        class MyEvaluationScrollListener implements AbsListView.OnScrollListener {
            final MyEvaluationFragment outer = MyEvaluationFragment.this;
            private MyEvaluationScrollListener() {
            }

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // Stored in the fragment so that onScroll can ignore callbacks made while the list
                // is idle, such as those fired by layout passes.
                MyEvaluationFragment.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // totalItemCount includes the footer. Example: 20 rows plus a footer gives 21;
                    // with 15 as the first visible position and 6 rows visible, 15 + 6 = 21 >= 21,
                    // so the end is reached.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        // The flag is set before the footer check below, so a load already pending
                        // blocks every further trigger.
                        if (loadingMore) return;
                        loadingMore = true;
                        //加载更多
                        if (listView.getFooterViewsCount() > 0) {
                            new MyEvaluationsPageLoadTask(this).execute();
                        }
                    }
                }
            }
        }
    }

    /**
     * 全部评价
     */
    public static class AllEvaluationFragment extends Fragment {
        /**
         * Mirrors MyEvaluationFragment: ARG_PAGE holds the project id and "userid" the user id.
         */
        public static final String ARG_PAGE = "ARG_PAGE";

        public static AllEvaluationFragment newInstance(final int projectId, final int id) {
            final Bundle args = new Bundle();
            args.putInt(ARG_PAGE, projectId);
            args.putInt("userid", id);
            final AllEvaluationFragment fragment = new AllEvaluationFragment();
            fragment.setArguments(args);
            return fragment;
        }

        int projectId;
        ProInfo proInfo;
        ListView listView;
        AllEvaluationAdapter adapter;
        View progressView, listContainer, footerView;
        /**
         * Backing list read directly by AllEvaluationAdapter; onCreateView empties it each time
         * the view is built.
         */
        List<EvaluationUnit.Evaluation> evaluations = new ArrayList<>();
        String nextPage = "";
        EvaluationUnit evaluationUnit;
        boolean loadingMore;
        private DisplayImageOptions loader;
        /**
         * scrollState starts at SCROLL_STATE_IDLE (0), so paging waits for the user's first
         * scroll.
         */
        private int scrollState, userId;
        String[] sessionInfo;
        private Map<Integer, Renyuan.UserComplemented> userMap;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            projectId = getArguments().getInt(ARG_PAGE);
            userId = getArguments().getInt("userid");
            // Same precondition as MyEvaluationFragment: AAApplication must hold this project's
            // ProInfo with a Renyuan.
            proInfo = AAApplication.getProInfo(projectId);
            userMap = proInfo.getRenyuan().getUserMap();
            // The same LoginTask credentials that MyEvaluationFragment keeps in userInfo.
            sessionInfo = LoginTask.loadCredentials(getActivity());
        }

        @Nullable
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.activity_arapply_ap, container, false);
            progressView = view.findViewById(R.id.login_progress);
            listContainer = view.findViewById(R.id.list);
            listView = (ListView) view.findViewById(R.id.list);
            adapter = new AllEvaluationAdapter(getActivity(), savedInstanceState);
            // Created but not attached; paging below runs only once something has added this
            // footer to the list.
            footerView = View.inflate(getActivity(), R.layout.list_news_footer, null);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new AllEvaluationScrollListener());
            listView.setOnItemClickListener(new AllEvaluationItemClickListener(this));
            // Every newly built view refetches its first page through EvaluationsLoadTask.
            evaluations.clear();
            if (evaluations.isEmpty()) {
                new EvaluationsLoadTask(this).execute();
            } else {
                showProgress(false);
            }
            return view;
        }

        /**
         * Swaps listContainer (the list itself) and progressView, with the same API 13 fade split
         * as the activity's showProgress.
         */
        final void showProgress(final boolean show) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                final int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                listContainer.setVisibility(show ? View.GONE : View.VISIBLE);
                listContainer.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1)
                        .setListener(new AllEvaluationHideViewAnimListener(this, show));
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                progressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
                        .setListener(new AllEvaluationShowViewAnimListener(this, show));
            } else {
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                listContainer.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * Row binding identical to MyEvaluationAdapter, so a change to item_workrate handling
         * needs to be made in both adapters.
         */
        public class AllEvaluationAdapter extends BaseAdapter {

            private final Bundle args;
            private Context context;

            public AllEvaluationAdapter(Context context, final Bundle args) {
                this.args = args;
                this.context = context;
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
            }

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
                if (v == null) {
                    v = getLayoutInflater(args).inflate(R.layout.item_workrate, parent, false);
                }
                EvaluationUnit.Evaluation unit = evaluations.get(position);
                TextView score = (TextView) v.findViewById(R.id.score), name = (TextView) v.findViewById(R.id.textView3), time = (TextView) v.findViewById(R.id.textView2);
                score.setText(unit.getScore() + "");
                // Each publish_user must be present in userMap; getName is called directly on the
                // result.
                name.setText(userMap.get(unit.getPublish_user()).getName());
                time.setText("发布时间：" + unit.getPublish_time());
                TextView textView5 = (TextView) v.findViewById(R.id.sh2);
                // Verified type 2 shows the R.id.sh2 mark; INVISIBLE keeps the row layout the same
                // when it is hidden.
                boolean shenhe = unit.getVerified_type() == 2;
                if (shenhe) {
                    textView5.setVisibility(View.VISIBLE);
                } else {
                    textView5.setVisibility(View.INVISIBLE);
                }
                return v;
            }
        }

        /**
         * Same end-of-list trigger as MyEvaluationScrollListener, starting PageEvaluationsLoadTask
         * instead.
         */
        class AllEvaluationScrollListener implements AbsListView.OnScrollListener {
            final AllEvaluationFragment fragment = AllEvaluationFragment.this;
            private AllEvaluationScrollListener() {
            }

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                AllEvaluationFragment.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Example: with 30 items including the footer, a first visible position of 24
                    // and 6 visible items reach 30, so a load is requested.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        if (loadingMore) return;
                        loadingMore = true;
                        //加载更多
                        if (listView.getFooterViewsCount() > 0) {
                            new PageEvaluationsLoadTask(this).execute();
                        }
                    }
                }
            }
        }
    }
}

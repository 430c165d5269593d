/*
 * Shows one project's work items on four swipeable tabs, hosted by an activity that reads the
 * project from its launching intent. Each tab is a static nested fragment, built by the activity's
 * pager adapter from the project id and the logged-in user's id. Each fragment fills a shared list
 * through a background task and shows it through its own adapter. A scroll listener requests
 * further pages once the last row is visible. Each screen cross-fades between its content and a
 * progress indicator while loading. When an apply or detail screen returns success, the activity
 * rebuilds its tabs and returns to the page that was showing.
 */
package com.elreza.credit.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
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
import com.elreza.credit.bean.Aplist;
import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.util.AAApplication;
import com.elreza.credit.util.LoginTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Host screen: a toolbar with up navigation, the tab strip and pager, a progress view, and two
 * action buttons that open further screens.
 */
public class ArApplyActivity extends BaseStatActivity {


    /**
     * Request code for the screen opened from the apply button; onActivityResult matches results
     * against it.
     */
    private static final int REQUEST_APPLY=1;
    /**
     * Request code for a detail screen. It is handled exactly like REQUEST_APPLY; codes other than
     * these two are ignored.
     */
    private static final int REQUEST_DETAIL=3;
    TabPagerAdapter pagerAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;
    ProInfo proInfo;
    int proId;
    int userId;
    View progressView;
    View contentView;
    /**
     * Page index that onActivityResult restores after rebuilding the pager. It starts on the first
     * tab.
     */
    int currentPage=0;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arapply);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new ArApplyBackClickListener(this));
        // The intent must carry a serialized ProInfo under "pi" and a project id under "pid". If
        // either is absent, finish() asks the system to close the screen.
        proInfo = (ProInfo) getIntent().getSerializableExtra("pi");
        proId = getIntent().getIntExtra("pid", -1);
        if (proInfo==null || proId==-1)
            finish();
        // Read with a default of -1, so a missing "type" extra shows up as -1.
        type=getIntent().getIntExtra("type",-1);
        // This chain assumes a user is already logged in; userId is then handed to every tab
        // fragment.
        userId = LoginTask.getLoggedInUser().getUser_info().getUser_id();
        // The adapter uses the activity's support fragment manager, so the tab fragments it
        // creates belong to this activity.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // There are four tabs, so a limit of 6 keeps every tab alive at once. Switching tabs then
        // does not destroy a fragment's view and start its load again.
        viewPager.setOffscreenPageLimit(6);
        viewPager.addOnPageChangeListener(new ArApplyPageChangeListener(this));
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // These two views are the pair that showProgress cross-fades between.
        progressView=findViewById(R.id.login_progress);
        contentView=findViewById(R.id.ll);
        findViewById(R.id.sap).setOnClickListener(new ArApplyClickListener(this));
        findViewById(R.id.ssq).setOnClickListener(new PublishFromApplyClickListener(this));
        // Started only after every view is looked up, so the load task can use the views and
        // fields set above.
        new ArApplyLoadTask(this).execute();
    }

    /**
     * Maps tab positions to fragments. Every fragment gets the same project id and user id, taken
     * from the activity's fields when getItem runs.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * The order here is the tab order. Index 0 goes with ArrangeFragment, 1 with
         * ApplyFragment, 2 with MyWorkFragment and 3 with AllWorkFragment, matching the switch in
         * getItem.
         */
        private String tabTitles[] = new String[] { "安排", "申请", "我的工作", "全部工作" };
        private Context context;
        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            // The tab count comes from the title array, so adding a tab means adding both a title
            // and a case in getItem.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position)
            {
                case 0:
                    fragment = ArrangeFragment.newInstance(proId,userId);
                    break;
                case 1:
                    fragment = ApplyFragment.newInstance(proId,userId);
                    break;
                case 2:
                    fragment = MyWorkFragment.newInstance(proId,userId);
                    break;
                case 3:
                    fragment = AllWorkFragment.newInstance(proId,userId);
                    break;
                // Only positions 0 to 3 occur while getCount is 4. Any other position falls back
                // to the first tab's fragment.
                default:
                    fragment = ArrangeFragment.newInstance(proId,userId);
                    break;
            }
            return fragment;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the array directly. A position outside 0 to 3 would throw
            // ArrayIndexOutOfBoundsException.
            return tabTitles[position];
        }
    }

    /**
     * true shows the progress view and hides the content; false does the reverse. From API 13 on,
     * both views fade over the platform's short animation time. Older versions just switch
     * visibility.
     */
    final void showProgress(boolean b) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // cross-fade between the content and the progress indicator
            int shortAnimTime = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);

            // Visibility is set before the fade starts, so the end state is already correct even
            // if the animation never runs. The fade only changes alpha.
            contentView.setVisibility(b ? View.GONE : View.VISIBLE);
            // The listener receives the same flag, so whatever it does when the animation ends
            // matches the direction of this fade.
            contentView.animate().setDuration(shortAnimTime).alpha(b ? 0 : 1)
                    .setListener(new ArApplyViewHideListener(this,b));

            progressView.setVisibility(b ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(b ? 1 : 0)
                    .setListener(new ArApplyShowOnEndListener(this,b));
        } else {
            // Fallback with no animation: the two views simply trade visibility.
            progressView.setVisibility(b ? View.VISIBLE : View.GONE);
            contentView.setVisibility(b ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both handled request codes do the same thing on RESULT_OK. Cancelled or failed results
        // leave the pager as it is.
        switch (requestCode) {
            case REQUEST_APPLY:
                if (resultCode == RESULT_OK) {
                    // Installing a fresh adapter makes the pager rebuild its pages, so the tabs
                    // can show what the returning screen changed.
                    pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), ArApplyActivity.this);
                    viewPager.setAdapter(pagerAdapter);
                    // setAdapter resets the pager, so the saved index is applied afterward to
                    // return to the tab that was showing.
                    viewPager.setCurrentItem(currentPage);
                }
                break;
            case REQUEST_DETAIL:
                if (resultCode == RESULT_OK) {
                    pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), ArApplyActivity.this);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(currentPage);
                }
                break;
        }
    }
    /**
     * 我的工作
     */
    public static class MyWorkFragment extends Fragment {

        /**
         * The fragment is a static nested class, so the system can recreate it with the
         * no-argument constructor. That is why its inputs travel in the arguments Bundle and not
         * through constructor parameters.
         */
        public static final String ARG_PAGE_KEY = "ARG_PAGE";
        int projectId;
        ProInfo proInfo;
        MyWorkAdapter adapter;
        private DisplayImageOptions loader;
        View progressView,listContainer;
        private int userId;
        String[] sessionInfo;
        View footerView;
        String nextPage="";
        ListView listView;
        private int scrollState;
        boolean loadingMore;
        Aplist aplist;
        /**
         * This list is owned by the fragment and read directly by the adapter. Code that adds rows
         * must call adapter.notifyDataSetChanged() for the ListView to see them.
         */
        List<Aplist.Work> works=new ArrayList<>();
        /**
         * Returns a new instance of this fragment for the given project id
         * and user id.
         */
        public static MyWorkFragment newInstance(int projectId,int userId) {
            // The project id goes under ARG_PAGE_KEY and the user id under "userid". onCreate
            // reads both back with the same keys.
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE_KEY, projectId);
            args.putInt("userid", userId);
            MyWorkFragment fragment = new MyWorkFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceStat) {
            super.onCreate(savedInstanceStat);
            // getInt returns 0 when a key is absent, so a fragment made without newInstance gets
            // project 0.
            projectId = getArguments().getInt(ARG_PAGE_KEY);
            userId = getArguments().getInt("userid");
            // Looks up the project by id in the application-wide store. getView later relies on
            // this for publisher names.
            proInfo = AAApplication.getProInfo(projectId);
            sessionInfo = LoginTask.loadCredentials(getActivity());
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view =inflater.inflate(R.layout.activity_arapply_ap, container, false);
            progressView = view.findViewById(R.id.login_progress);
            // listContainer and listView are the same view, found by the same id. showProgress
            // fades the list itself.
            listContainer = view.findViewById(R.id.list);
            listView = (ListView) view.findViewById(R.id.list);
            adapter = new MyWorkAdapter(getActivity(), savedInstanceState);
            // The footer is inflated here but not added to the list. LoadMoreListener starts a
            // page load only while a footer is attached.
            footerView = View.inflate(getActivity(), R.layout.list_news_footer, null);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new LoadMoreListener());
            listView.setOnItemClickListener(new MyWorkItemClickListener(this));
            // Clearing first means the isEmpty check always passes. Every time the view is
            // created, the list restarts empty and the first page is requested.
            works.clear();
            if (works.isEmpty()) {
                new LoadWorksTask(this).execute();
            }
            return view;
        }

        /**
         * Same cross-fade as the activity's, but between this fragment's list and its own progress
         * view, with listeners bound to this fragment.
         */
        final void showProgress(boolean b) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                // cross-fade between the list and the progress indicator
                int shortAnimTime = getResources().getInteger(
                        android.R.integer.config_shortAnimTime);

                listContainer.setVisibility(b ? View.GONE : View.VISIBLE);
                listContainer.animate().setDuration(shortAnimTime).alpha(b ? 0 : 1)
                        .setListener(new MyWorkViewHideListener(this,b));

                progressView.setVisibility(b ? View.VISIBLE : View.GONE);
                progressView.animate().setDuration(shortAnimTime).alpha(b ? 1 : 0)
                        .setListener(new MyWorkProgressShowListener(this,b));
            } else {
                progressView.setVisibility(b ? View.VISIBLE : View.GONE);
                listContainer.setVisibility(b ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * Presents the enclosing fragment's works list. All three text fields of a row are
         * refreshed on every getView, so a recycled row never keeps stale text.
         */
        public class MyWorkAdapter extends BaseAdapter {

            private final Bundle args;
            private Context context;

            public MyWorkAdapter(Context context,final Bundle args) {
                super();
                this.args = args;
                this.context = context;
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                // The count is read live from the shared list, so the adapter holds no copy to
                // keep in sync.
                return works.size();
            }

            @Override
            public Object getItem(int i) {
                return works.get(i);
            }

            @Override
            public long getItemId(int i) {
                // Every row reports id 0, so the id passed to item-click callbacks cannot tell
                // rows apart; the position is what identifies a row.
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A recycled row view is reused as is, and a new one is inflated only when the
                // ListView passes null. The Bundle is the state saved when the view was created
                // and may be null.
                if (view==null)
                    view = MyWorkFragment.this.getLayoutInflater(args).inflate(R.layout.item_arapplyap, viewGroup, false);
                TextView workText=(TextView) view.findViewById(R.id.textView);
                TextView publisherText=(TextView) view.findViewById(R.id.textView2);
                TextView timeText=(TextView) view.findViewById(R.id.textView3);
                workText.setText(works.get(i).getWork());
                // The publisher id is looked up in the project's user map. Every work's publisher
                // must be present there, or get returns null before getName is called.
                publisherText.setText(proInfo.getRenyuan().getUserMap().get(works.get(i).getPublish_user()).getName());
                // The publish time is shown after a fixed label prefix.
                timeText.setText("发布时间："+works.get(i).getPublish_time());
                return view;
            }
        }

        /**
         * Triggers paging when the list is scrolled to its end. Its private constructor means only
         * the enclosing fragment creates it.
         */
        class LoadMoreListener implements AbsListView.OnScrollListener {
            /**
             * Keeps a handle to the fragment, so the page task, which receives this listener, can
             * reach the fragment's state.
             */
            final MyWorkFragment fragment = MyWorkFragment.this;
            private LoadMoreListener() {}

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Records the latest scroll state for onScroll to check. The field starts at 0,
                // which is SCROLL_STATE_IDLE, so calls to onScroll during layout, before the user
                // touches the list, never trigger a load.
                scrollState = i;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With the first visible row, the visible count and the total rows, this fires once
                // the last row is on screen. For example, 10 + 5 >= 15 triggers, while 9 + 5 >= 15
                // does not.
                if (scrollState != SCROLL_STATE_IDLE
                        && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                    // The flag is raised before any task starts, so repeated onScroll calls while
                    // the end stays visible cannot start a second request. Nothing in this
                    // listener lowers it again.
                    if (!loadingMore) {
                        loadingMore = true;
                        // With no footer attached, no task starts, but loadingMore has already
                        // been set to true.
                        if (listView.getFooterViewsCount() > 0) {
                            new WorkListLoadTask(this).execute();
                        }
                    }
                }
            }
        }
    }

    /**
     * 全部工作
     */
    public static class AllWorkFragment extends Fragment {

        /**
         * The same argument keys as the other tabs, kept separately in each fragment class.
         */
        public static final String ARG_PAGE_KEY = "ARG_PAGE";
        int projectId;
        ProInfo proInfo;
        AllWorkAdapter adapter;
        private DisplayImageOptions loader;
        View progressView,listContainer;
        private int userId;
        String[] sessionInfo;
        View footerView;
        ListView listView;
        private int scrollState;
        boolean loadingMore;
        Aplist aplist;
        String nextPage="";
        /**
         * Filled by the load tasks and read by AllWorkAdapter. The ListView sees changes only
         * after notifyDataSetChanged.
         */
        List<Aplist.Work> works=new ArrayList<>();
        /**
         * Returns a new instance of this fragment for the given project id
         * and user id.
         */
        public static AllWorkFragment newInstance(int projectId,int userId) {
            // Stores both ids in the arguments Bundle, so they survive the system recreating the
            // fragment.
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE_KEY, projectId);
            args.putInt("userid", userId);
            AllWorkFragment fragment = new AllWorkFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceStat) {
            super.onCreate(savedInstanceStat);
            // Reads back the values newInstance stored. Without arguments, getArguments() would be
            // null here.
            projectId = getArguments().getInt(ARG_PAGE_KEY);
            userId = getArguments().getInt("userid");
            proInfo = AAApplication.getProInfo(projectId);
            sessionInfo = LoginTask.loadCredentials(getActivity());
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view =inflater.inflate(R.layout.activity_arapply_ap, container, false);
            progressView = view.findViewById(R.id.login_progress);
            // Again the list view doubles as the container that showProgress fades.
            listContainer = view.findViewById(R.id.list);
            listView = (ListView) view.findViewById(R.id.list);
            adapter = new AllWorkAdapter(getActivity(), savedInstanceState);
            // Kept unattached for now. The scroll listener checks for an attached footer before
            // loading another page.
            footerView = View.inflate(getActivity(), R.layout.list_news_footer, null);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new LoadMoreListener());
            listView.setOnItemClickListener(new AllWorkItemClickListener(this));
            // The list is emptied, so the first-page load below always runs on view creation.
            works.clear();
            if (works.isEmpty()) {
                new AllWorksLoadTask(this).execute();
            }
            return view;
        }

        /**
         * Fades between the list and the progress view. The two listeners get the flag so their
         * end-of-animation handling matches its direction.
         */
        final void showProgress(boolean b) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                // cross-fade between the list and the progress indicator
                int shortAnimTime = getResources().getInteger(
                        android.R.integer.config_shortAnimTime);

                listContainer.setVisibility(b ? View.GONE : View.VISIBLE);
                listContainer.animate().setDuration(shortAnimTime).alpha(b ? 0 : 1)
                        .setListener(new AllWorkHideViewAnimListener(this,b));

                progressView.setVisibility(b ? View.VISIBLE : View.GONE);
                progressView.animate().setDuration(shortAnimTime).alpha(b ? 1 : 0)
                        .setListener(new AllWorkShowViewAnimListener(this,b));
            } else {
                progressView.setVisibility(b ? View.VISIBLE : View.GONE);
                listContainer.setVisibility(b ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * Adapter over the enclosing fragment's works list. Each row shows the work text, the
         * publisher's name and the publish time.
         */
        public class AllWorkAdapter extends BaseAdapter {

            private final Bundle args;
            private Context context;

            public AllWorkAdapter(Context context,final Bundle args) {
                super();
                this.args = args;
                this.context = context;
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                // Mirrors the shared list, so an empty list gives an empty ListView.
                return works.size();
            }

            @Override
            public Object getItem(int i) {
                return works.get(i);
            }

            @Override
            public long getItemId(int i) {
                // A constant id; click handling has to work from the row position.
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Inflates only when no recycled view is offered. Otherwise it rewrites the
                // existing row's text.
                if (view==null)
                    view = AllWorkFragment.this.getLayoutInflater(args).inflate(R.layout.item_arapplyap, viewGroup, false);
                TextView workText=(TextView) view.findViewById(R.id.textView);
                TextView publisherText=(TextView) view.findViewById(R.id.textView2);
                TextView timeText=(TextView) view.findViewById(R.id.textView3);
                workText.setText(works.get(i).getWork());
                // The publisher name comes from the project's user map, so every publish_user id
                // in the list must be a key in that map.
                publisherText.setText(proInfo.getRenyuan().getUserMap().get(works.get(i).getPublish_user()).getName());
                timeText.setText("发布时间："+works.get(i).getPublish_time());
                return view;
            }
        }

        /**
         * Loads the next page when the end of the list is on screen during a user scroll.
         */
        class LoadMoreListener implements AbsListView.OnScrollListener {
            /**
             * Exposes the fragment to PageWorksLoadTask, which receives only this listener.
             */
            final AllWorkFragment fragment = AllWorkFragment.this;
            private LoadMoreListener() {}

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // The default value 0 equals SCROLL_STATE_IDLE, so no load starts until the user
                // has actually scrolled.
                scrollState = i;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With an empty list, 0 + 0 >= 0 holds, so the idle check is what keeps a bare
                // empty list from paging on its own.
                if (scrollState != SCROLL_STATE_IDLE
                        && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                    if (!loadingMore) {
                        // Set before the task starts, so only one page request can be in flight
                        // from this listener.
                        loadingMore = true;
                        // No task starts without an attached footer, even though loadingMore is
                        // now true.
                        if (listView.getFooterViewsCount() > 0) {
                            new PageWorksLoadTask(this).execute();
                        }
                    }
                }
            }
        }
    }

    /**
     * 申请
     */
    public static class ApplyFragment extends Fragment {

        /**
         * Key for the project id in the arguments, read back in onCreate.
         */
        public static final String ARG_PAGE_KEY = "ARG_PAGE";
        int projectId;
        ProInfo proInfo;
        ApplyWorkAdapter adapter;
        private DisplayImageOptions loader;
        View progressView,listContainer;
        private int userId;
        String[] sessionInfo;
        View footerView;
        String nextPage="";
        ListView listView;
        private int scrollState;
        boolean loadingMore;
        Aplist aplist;
        /**
         * Shared between the fragment, its load tasks and ApplyWorkAdapter.
         */
        List<Aplist.Work> works=new ArrayList<>();
        /**
         * Returns a new instance of this fragment for the given project id
         * and user id.
         */
        public static ApplyFragment newInstance(int projectId,int userId) {
            // Factory used by the pager adapter. The Bundle carries the project id and the user
            // id.
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE_KEY, projectId);
            args.putInt("userid", userId);
            ApplyFragment fragment = new ApplyFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceStat) {
            super.onCreate(savedInstanceStat);
            // 0 is the default for both ids if the arguments lack them.
            projectId = getArguments().getInt(ARG_PAGE_KEY);
            userId = getArguments().getInt("userid");
            proInfo = AAApplication.getProInfo(projectId);
            sessionInfo = LoginTask.loadCredentials(getActivity());
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // All four tabs inflate the same layout and differ only in their task and click
            // listener.
            View view =inflater.inflate(R.layout.activity_arapply_ap, container, false);
            progressView = view.findViewById(R.id.login_progress);
            listContainer = view.findViewById(R.id.list);
            listView = (ListView) view.findViewById(R.id.list);
            adapter = new ApplyWorkAdapter(getActivity(), savedInstanceState);
            // Created unattached; while no footer is on the list, the scroll listener will not
            // page.
            footerView = View.inflate(getActivity(), R.layout.list_news_footer, null);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new LoadMoreListener());
            listView.setOnItemClickListener(new ApplyItemClickListener(this));
            // Clearing right before the check makes the load unconditional on each view creation.
            works.clear();
            if (works.isEmpty())
                new ApplyListLoadTask(this).execute();
            return view;
        }

        /**
         * Cross-fade for this tab: the list and the progress view swap, with alpha animated over
         * the short system duration on API 13 and newer.
         */
        final void showProgress(boolean b) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                // cross-fade between the list and the progress indicator
                int shortAnimTime = getResources().getInteger(
                        android.R.integer.config_shortAnimTime);

                listContainer.setVisibility(b ? View.GONE : View.VISIBLE);
                listContainer.animate().setDuration(shortAnimTime).alpha(b ? 0 : 1)
                        .setListener(new ApplyHideViewAnimListener(this,b));

                progressView.setVisibility(b ? View.VISIBLE : View.GONE);
                progressView.animate().setDuration(shortAnimTime).alpha(b ? 1 : 0)
                        .setListener(new ApplyShowViewAnimListener(this,b));
            } else {
                progressView.setVisibility(b ? View.VISIBLE : View.GONE);
                listContainer.setVisibility(b ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * Reads the fragment's works list directly and builds each row from item_arapplyap.
         */
        public class ApplyWorkAdapter extends BaseAdapter {

            private final Bundle args;
            private Context context;

            public ApplyWorkAdapter(Context context,final Bundle args) {
                super();
                this.args = args;
                this.context = context;
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                // Live size of the shared list; no separate copy is kept.
                return works.size();
            }

            @Override
            public Object getItem(int i) {
                return works.get(i);
            }

            @Override
            public long getItemId(int i) {
                // All rows share id 0.
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Row views are recycled; a fresh one is inflated only when convertView is null.
                if (view==null)
                    view = ApplyFragment.this.getLayoutInflater(args).inflate(R.layout.item_arapplyap, viewGroup, false);
                TextView workText=(TextView) view.findViewById(R.id.textView);
                TextView publisherText=(TextView) view.findViewById(R.id.textView2);
                TextView timeText=(TextView) view.findViewById(R.id.textView3);
                workText.setText(works.get(i).getWork());
                // Resolves the publisher's display name through the project's user map, which
                // needs proInfo to be loaded in onCreate.
                publisherText.setText(proInfo.getRenyuan().getUserMap().get(works.get(i).getPublish_user()).getName());
                timeText.setText("发布时间："+works.get(i).getPublish_time());
                return view;
            }
        }

        /**
         * End-of-list paging for the apply tab. It runs LoadAplistTask when the conditions hold.
         */
        class LoadMoreListener implements AbsListView.OnScrollListener {
            /**
             * Gives LoadAplistTask a route to the fragment through this listener.
             */
            final ApplyFragment fragment = ApplyFragment.this;
            private LoadMoreListener() {}

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Stores the state so onScroll can ignore scroll callbacks that arrive while idle.
                scrollState = i;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with 3 rows all visible, 0 + 3 >= 3 holds, but nothing loads unless
                // a scroll gesture has set a non-idle state.
                if (scrollState != SCROLL_STATE_IDLE
                        && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                    if (!loadingMore) {
                        // Guards against duplicate requests while the end stays on screen. Only
                        // code outside this listener can reset it.
                        loadingMore = true;
                        // The footer check comes after the flag is set, so with no footer the flag
                        // stays true and no task runs.
                        if (listView.getFooterViewsCount() > 0) {
                            new LoadAplistTask(this).execute();
                        }
                    }
                }
            }
        }
    }

    /**
     * 安排
     */
    public static class ArrangeFragment extends Fragment {

        /**
         * Argument key for the project id, the same string the other tab fragments use.
         */
        public static final String ARG_PAGE_KEY = "ARG_PAGE";
        int projectId;
        ProInfo proInfo;
        ArrangeWorkAdapter adapter;
        private DisplayImageOptions loader;
        View progressView,listContainer;
        private int userId;
        String[] sessionInfo;
        View footerView;
        String nextPage="";
        ListView listView;
        private int scrollState;
        boolean loadingMore;
        Aplist aplist;
        /**
         * The list the adapter displays. The load tasks add to it and then notify the adapter.
         */
        List<Aplist.Work> works=new ArrayList<>();
        /**
         * Returns a new instance of this fragment for the given project id
         * and user id.
         */
        public static ArrangeFragment newInstance(int projectId,int userId) {
            // Packs both ids into the arguments so the fragment can be recreated by the system
            // with its inputs intact.
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE_KEY, projectId);
            args.putInt("userid", userId);
            ArrangeFragment fragment = new ArrangeFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceStat) {
            super.onCreate(savedInstanceStat);
            // Restores the ids from the arguments. The lookup below depends on projectId.
            projectId = getArguments().getInt(ARG_PAGE_KEY);
            userId = getArguments().getInt("userid");
            proInfo = AAApplication.getProInfo(projectId);
            sessionInfo = LoginTask.loadCredentials(getActivity());
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Layout shared with the other tabs: a list plus a progress view.
            View view =inflater.inflate(R.layout.activity_arapply_ap, container, false);
            progressView = view.findViewById(R.id.login_progress);
            listContainer = view.findViewById(R.id.list);
            listView = (ListView) view.findViewById(R.id.list);
            adapter = new ArrangeWorkAdapter(getActivity(), savedInstanceState);
            // The footer starts detached, so paging waits until a footer has been added to the
            // list.
            footerView = View.inflate(getActivity(), R.layout.list_news_footer, null);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new LoadMoreListener());
            listView.setOnItemClickListener(new ArrangeItemClickListener(this));
            // Always true after clear(), so LoadWorkListTask starts each time this view is built.
            works.clear();
            if (works.isEmpty())
                new LoadWorkListTask(this).execute();
            return view;
        }

        /**
         * Swaps the list and the progress view, animating alpha where the platform supports it.
         */
        final void showProgress(boolean b) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                // cross-fade between the list and the progress indicator
                int shortAnimTime = getResources().getInteger(
                        android.R.integer.config_shortAnimTime);

                listContainer.setVisibility(b ? View.GONE : View.VISIBLE);
                listContainer.animate().setDuration(shortAnimTime).alpha(b ? 0 : 1)
                        .setListener(new ArrangeListHideListener(this,b));

                progressView.setVisibility(b ? View.VISIBLE : View.GONE);
                progressView.animate().setDuration(shortAnimTime).alpha(b ? 1 : 0)
                        .setListener(new ArrangeProgressShowListener(this,b));
            } else {
                progressView.setVisibility(b ? View.VISIBLE : View.GONE);
                listContainer.setVisibility(b ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * Adapter for the arrange tab, backed by the fragment's works list.
         */
        public class ArrangeWorkAdapter extends BaseAdapter {

            private final Bundle args;
            private Context context;

            public ArrangeWorkAdapter(Context context,final Bundle args) {
                super();
                this.args = args;
                this.context = context;
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                // Item count taken straight from the fragment's list.
                return works.size();
            }

            @Override
            public Object getItem(int i) {
                return works.get(i);
            }

            @Override
            public long getItemId(int i) {
                // Every row has id 0; identify rows by position.
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Reuses convertView when given; otherwise inflates a row without attaching it to
                // the parent.
                if (view==null)
                    view = ArrangeFragment.this.getLayoutInflater(args).inflate(R.layout.item_arapplyap, viewGroup, false);
                TextView workText=(TextView) view.findViewById(R.id.textView);
                TextView publisherText=(TextView) view.findViewById(R.id.textView2);
                TextView timeText=(TextView) view.findViewById(R.id.textView3);
                workText.setText(works.get(i).getWork());
                // Fails for a work whose publisher id is not a key in the project's user map,
                // because get returns null there.
                publisherText.setText(proInfo.getRenyuan().getUserMap().get(works.get(i).getPublish_user()).getName());
                timeText.setText("发布时间："+works.get(i).getPublish_time());
                return view;
            }
        }

        /**
         * Requests the next page for the arrange tab when a user scroll reaches the last row.
         */
        class LoadMoreListener implements AbsListView.OnScrollListener {
            /**
             * Lets WorkListTask reach the fragment, since it is given only this listener.
             */
            final ArrangeFragment fragment = ArrangeFragment.this;
            private LoadMoreListener() {}

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Updated on each state change. The first value, 0, counts as idle.
                scrollState = i;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A user scroll must be in progress, and the first visible row plus the visible
                // count must reach the total row count.
                if (scrollState != SCROLL_STATE_IDLE
                        && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                    if (!loadingMore) {
                        // Prevents a second request while one may still be running; this listener
                        // never clears it.
                        loadingMore = true;
                        // Paging proceeds only with a footer attached; without one, the flag stays
                        // set and nothing loads.
                        if (listView.getFooterViewsCount() > 0) {
                            new WorkListTask(this).execute();
                        }
                    }
                }
            }
        }
    }
}

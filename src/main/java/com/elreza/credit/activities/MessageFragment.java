/*
 * Hosts the message screen: a tab strip over a pager of five list pages for all, system, project,
 * unread and pending items. The outer fragment shows a spinner and hands itself to
 * MessageTabsInitTask, and TabsPagerAdapter creates one page fragment for each title position.
 * Each page reads the logged-in user's id in onCreate. In onCreateView it builds its list,
 * adapter, unattached footer, swipe-refresh and scroll listener, then starts its own first-load
 * task. The scroll listeners request another page only while the list is moving, its last row is
 * visible, loadingMore is clear and a footer is attached. The tasks and listeners they create
 * receive the page fragment or its scroll listener.
 */
package com.elreza.credit.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elreza.credit.R;
import com.elreza.credit.bean.Aplist;
import com.elreza.credit.bean.Events;
import com.elreza.credit.bean.Messages;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.AAApplication;
import com.elreza.credit.util.LoginTask;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 消息页面Fragment，包含多个消息列表标签页
 * </p>
 */
public class MessageFragment extends Fragment {

    /**
     * Looked up again on every onCreateView. Because rootView is reused, the same view objects
     * come back each time.
     */
    ViewPager viewPager;
    TabsPagerAdapter pagerAdapter;
    TabLayout tabLayout;
    /**
     * progressView and contentLayout are the pair showProgress swaps, and exactly one of them is
     * visible once it returns.
     */
    View progressView;
    View contentLayout;

    private static final int REQUEST_CODE_FIRST = 11;
    private static final int REQUEST_CODE_SECOND = 12;
    /**
     * Survives the destruction of the fragment's view, so a later onCreateView returns this same
     * hierarchy.
     */
    private View rootView;

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment.
     */
    public MessageFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated hierarchy is kept in rootView and reused when the fragment's view is
        // created again, so it is inflated only once per instance. The lookups below still run on
        // every call, and every call shows the spinner and starts a new MessageTabsInitTask.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_message, container, false);
        }
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // The pager holds five pages, so a limit of 6 keeps all of them attached together. Each
        // page starts its own load in onCreateView, so swiping between tabs does not fetch again.
        viewPager.setOffscreenPageLimit(6);
        tabLayout = (TabLayout) rootView.findViewById(R.id.sliding_tabs);
        progressView = rootView.findViewById(R.id.login_progress);
        contentLayout = rootView.findViewById(R.id.ll);
        // The spinner is shown before the task starts, so the content stays hidden until the task
        // reports back.
        showProgress(true);
        // Started only after every view field above is assigned, and it receives this fragment.
        new MessageTabsInitTask(this).execute();
        return rootView;
    }

    /**
     * 通用的方法，显示主内容视图或显示加载中loading
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    final void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // The platform's short animation duration in milliseconds, shared by both fades so
            // they run in step.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Visibility is switched at once, before the fade starts, so each view is already in
            // its final state. The fade and its listener, which receives the same flag, only act
            // on top of that. With show true, the content goes GONE and fades to 0, and the
            // spinner goes VISIBLE and fades to 1.
            contentLayout.setVisibility(show ? View.GONE : View.VISIBLE);
            // With show false the content turns VISIBLE and fades to 1, while the spinner below
            // turns GONE and fades to 0.
            contentLayout.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new MessageViewHideListener(this, show));

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new MessageViewShowListener(this, show));
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            // Without the animator the swap is immediate. Either way, exactly one of the two views
            // is visible.
            contentLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The bundle is empty and nothing in this class reads it; it only makes getArguments()
     * non-null.
     */
    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * <p>消息标签页用的adapter类</p>
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter {

        /**
         * 每一个页面的标题
         */
        private String[] titles = {"全部", "系统", "项目", "未读", "待处理事项"};

        /**
         * 构造函数
         *
         * @param fm      Fragment管理者
         * @param context 对应的Activity
         */
        public TabsPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            TabsPagerAdapter.this.context = context;
        }

        /**
         * 对应的Activity
         */
        private Context context;

        /**
         * 由各个位置，获取不同的Fragment
         *
         * @param position 新的位置
         * @return 相应的Fragment
         */
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for that position
            // yet, so creating a new instance here does not duplicate pages. The case order must
            // match the order of titles.
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = AllMessageFragment.newInstance();
                    break;
                case 1:
                    fragment = SystemMessageFragment.newInstance();
                    break;
                case 2:
                    fragment = ProjectMessageFragment.newInstance();
                    break;
                case 3:
                    fragment = UnreadMessageFragment.newInstance();
                    break;
                case 4:
                    fragment = NotApplyFragment.newInstance();
                    break;
                // A position outside 0 to 4 falls back to the all-messages page. getPageTitle has
                // no such fallback.
                default:
                    fragment = AllMessageFragment.newInstance();
                    break;
            }

            return fragment;
        }


        /**
         * 获取页面数量
         *
         * @return 页面的数量
         */
        @Override
        public int getCount() {
            // The page count comes from titles, so adding a title adds a page. getItem needs a
            // matching case, or the new page shows all messages.
            return titles.length;
        }

        /**
         * 获得每个页面的标题
         *
         * @param position 位置
         * @return 页面标题
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // position must lie in 0 to titles.length - 1; anything else throws
            // ArrayIndexOutOfBoundsException.
            return titles[position];
        }
    }


    /**
     * <p>消息列表，全部消息fragment</p>
     */
    public static class AllMessageFragment extends Fragment {

        /**
         * Tab 0. This fragment is the target of the load, refresh, click and fade helpers created
         * below, each of which receives it or its scroll listener.
         */
        public static final String ARG_PAGE_KEY = "ARG_PAGE";

        String keyword = "";
        /**
         * Read once in onCreate and not refreshed afterwards, so a new login is seen only by a new
         * fragment.
         */
        int userId;
        /**
         * Raised by AllScrollListener just before it asks for the next page. While it is true,
         * onScroll returns early.
         */
        boolean loadingMore;
        /**
         * 用于显示正在加载的页面
         */
        View progressView;
        /**
         * 用于显示加载后的界面
         */
        View listContainer;

        /**
         * Backing list for messageAdapter, which reads it directly in getCount, getItem and
         * getView. Like any ListView adapter data, it must change only on the UI thread and be
         * followed by notifyDataSetChanged. Otherwise the list sees a count that no longer matches
         * its last layout.
         */
        List<Messages.Message> messages = new ArrayList<>();

        /**
         * Also carries the footer, and the scroll listener checks whether one is attached.
         */
        ListView listView;
        /**
         * A new footer object is inflated for each created view. Code that adds or removes it must
         * use this field so it acts on the same instance.
         */
        View footerView;
        /**
         * Re-created with each view and set on the new list, while messages stays with the
         * fragment.
         */
        AllMessageAdapter messageAdapter;

        /**
         * Pull-to-refresh wrapper. Its listener receives this fragment.
         */
        SwipeRefreshLayout refreshLayout;

        private DisplayImageOptions cache;

        private Aplist applyList;

        /**
         * 列表滚动事件中需要的变量参数
         */
        private int scrollState;

        /**
         * Public no-argument constructor, required for the framework to re-create the page.
         */
        public AllMessageFragment() {
        }

        /**
         * Called by TabsPagerAdapter for position 0 and for any position outside 0 to 4.
         */
        public static AllMessageFragment newInstance() {
            Bundle args = new Bundle();
            AllMessageFragment fragment = new AllMessageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requires a logged-in user with user info before the fragment is created, since each
            // call in the chain dereferences the previous result.
            userId = LoginTask.getLoggedInUser().getUser_info().getUser_id();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
            // Inflated fresh on every call, unlike the outer fragment's cached root. Each view
            // therefore gets new widgets and a new adapter over the same messages list.
            final View view = inflater.inflate(R.layout.activity_message_list, container, false);
            progressView = view.findViewById(R.id.login_progress);
            // listContainer and listView are the same view, so showProgress fades the list itself
            // rather than a wrapper.
            listContainer = view.findViewById(R.id.list);
            listView = (ListView) view.findViewById(R.id.list);
            // The saved state is used by the adapter only to obtain a layout inflater, and it is
            // null on first creation.
            messageAdapter = new AllMessageAdapter(getActivity(), savedInstanceState);
            // The footer is inflated but not attached here. Loading more only starts while the
            // list has at least one footer, so pagination stays off while the list has none.
            footerView = View.inflate(getActivity(), R.layout.list_news_footer, null);
            listView.setAdapter(messageAdapter);
            // The listener writes into the fragment's scrollState field, not a field of its own.
            listView.setOnScrollListener(new AllScrollListener());
            // Row clicks go to a listener that holds the fragment, which also holds the messages
            // list.
            listView.setOnItemClickListener(new AllMessagesItemClickListener(this));
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_view);
            refreshLayout.setOnRefreshListener(new AllMessagesRefreshListener(this));
            // getResources() needs the fragment attached, which it is during onCreateView. The
            // three colours are used by the refresh spinner's animation.
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                    Color.GREEN, Color.BLUE);
            // The spinner is shown before loading starts, so an empty list is not shown while the
            // first page is in flight.
            showProgress(true);
            loadMessages();
            return view;
        }

        /**
         * 加载消息列表
         */
        final void loadMessages() {
            // Each call starts a new LoadAllMessagesTask for this fragment. Nothing here prevents
            // a second call while one is still running.
            new LoadAllMessagesTask(this).execute();
        }

        /**
         * 显示加载圈或显示主内容
         *
         * @param show true显示加载圈，false显示主内容
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
        final void showProgress(final boolean show) {
            // Tasks may report back after the fragment has been detached, and getResources()
            // throws when it is not attached. The whole swap is skipped in that case.
            if (isAdded()) {
                // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
                // for very easy animations. If available, use these APIs to fade-in
                // the progress spinner.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

                    // With show false the list turns VISIBLE and fades to 1, while the spinner
                    // turns GONE and fades to 0. Both listeners get the same flag.
                    listContainer.setVisibility(show ? View.GONE : View.VISIBLE);
                    listContainer.animate().setDuration(shortAnimTime).alpha(
                            show ? 0 : 1).setListener(new AllMessagesViewHideListener(this, show));

                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                    progressView.animate().setDuration(shortAnimTime).alpha(
                            show ? 1 : 0).setListener(new AllMessagesViewShowListener(this, show));
                } else {
                    // The ViewPropertyAnimator APIs are not available, so simply show
                    // and hide the relevant UI components.
                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                    listContainer.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            }
        }

        /**
         * 自定义的ListViewAdapter
         */
        public class AllMessageAdapter extends BaseAdapter {

            /**
             * 与Activity绑定的字段
             */
            private Context context;

            /**
             * 颜色
             */
            private final int systemColor;
            /**
             * Project messages use this parsed colour, while system messages use colorPrimary from
             * the theme resources.
             */
            private final int projectColor;

            /**
             * Activity返回时的字段
             */
            private final Bundle savedState;

            /**
             * 与Activity绑定的字段赋值
             *
             * @param context 传入的Activity
             */
            public AllMessageAdapter(Context context, Bundle bundle) {
                savedState = bundle;
                AllMessageAdapter.this.context = context;
                // The adapter reads the fragment's resources, so it must be created while the
                // fragment is attached, as it is in onCreateView.
                systemColor = getResources().getColor(R.color.colorPrimary);
                // Parsed once per adapter rather than once per row in getView.
                projectColor = Color.parseColor("#73c03b");
            }

            /**
             * 更新列表视图
             */
            @Override
            public void notifyDataSetChanged() {
                // Only calls BaseAdapter's version, which makes the ListView query the count and
                // rows again.
                super.notifyDataSetChanged();
            }

            /**
             * 获得消息的条数
             *
             * @return 消息中列表中Item的数量
             */
            @Override
            public int getCount() {
                // Reads the fragment's list live, so new rows appear only after
                // notifyDataSetChanged makes the list ask again.
                return AllMessageFragment.this.messages.size();
            }

            /**
             * 获得每条消息
             *
             * @param position Item的View的位置
             * @return Message对象
             */
            @Override
            public Object getItem(int position) {
                // Returns the Messages.Message at that position as an Object. A position outside
                // the list throws IndexOutOfBoundsException.
                return AllMessageFragment.this.messages.get(position);
            }

            /**
             * 获得Item的Id
             *
             * @param position Item的View的位置
             * @return 始终为0
             */
            @Override
            public long getItemId(int position) {
                // Every row reports id 0, so the id says nothing about which message a row holds.
                return 0;
            }

            /**
             * 获取ListView中每条发布消息的视图
             *
             * @param position    Item的View的位置
             * @param convertView ListView中历史的View
             * @param parent      ViewGroup
             * @return ListView中每条发布消息的视图
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled. There is no holder, so the four views are looked up on every
                // call.
                if (convertView == null) {
                    // Inflated against the parent for layout parameters but not attached, because
                    // the ListView adds the row itself.
                    convertView = getLayoutInflater(savedState).inflate(R.layout.item_messages, parent, false);
                }
                // The ListView asks only for positions below getCount, so this lookup stays within
                // the list.
                Messages.Message message = messages.get(position);
                ImageView icon = (ImageView) convertView.findViewById(R.id.imageView2);
                TextView titleView = (TextView) convertView.findViewById(R.id.textView);
                TextView contentView = (TextView) convertView.findViewById(R.id.textView2);
                TextView timeView = (TextView) convertView.findViewById(R.id.textView3);

                String title = message.getTitle();

                // Type 2 is styled as a project message, and types 1 and 3 as system messages. Any
                // other type sets neither icon nor title, so a recycled row keeps the icon, colour
                // and title of the message it showed before.
                switch (message.getMessage_type()) {
                    case 2:
                        icon.setImageResource(R.drawable.msg_normal);
                        titleView.setTextColor(projectColor);
                        // A null or empty title falls back to a fixed label for the message type.
                        if (TextUtils.isEmpty(title)) {
                            titleView.setText("项目消息");
                        } else {
                            titleView.setText(title);
                        }
                        break;
                    case 1:
                    case 3:
                        icon.setImageResource(R.drawable.msg_system);
                        titleView.setTextColor(systemColor);
                        if (TextUtils.isEmpty(title)) {
                            titleView.setText("系统消息");
                        } else {
                            titleView.setText(title);
                        }
                        break;
                }

                // Content and time are set for every type, so these two always match the current
                // message.
                contentView.setText(message.getContent());
                timeView.setText(message.getPublish_time());
                return convertView;
            }
        }

        /**
         * 列表滚动事件处理器
         */
        class AllScrollListener implements AbsListView.OnScrollListener {
            /**
             * Gives code that receives only this listener, such as LoadMoreAllMessagesTask, a path
             * back to the fragment.
             */
            final AllMessageFragment owner = AllMessageFragment.this;

            /**
             * Private, so only the enclosing fragment can create it.
             */
            private AllScrollListener() {
            }

            /**
             * Called on every change between idle, touch scroll and fling.
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Stored so onScroll, which carries no state of its own, can tell whether the list
                // is moving.
                AllMessageFragment.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Only a list that is being dragged or flung can trigger loading more. onScroll
                // calls from layout passes while idle are ignored.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    return;
                }

                // The last row is visible once first plus visible reaches the total. For example,
                // first 10 and visible 8 with a total of 18 gives 18, so loading starts; with a
                // total of 19 it does not.
                if (firstVisibleItem + visibleItemCount < totalItemCount) {
                    return;
                }

                // A request is already pending, so nothing more is started until loadingMore is
                // cleared.
                if (loadingMore) {
                    return;
                }
                // The flag is set before the task starts, so the burst of onScroll calls during
                // one fling starts at most one task. Nothing in this listener clears it, and no
                // further page is requested until it is reset.
                loadingMore = true;

                if (listView.getFooterViewsCount() > 0) {
                    // The task is given this scroll listener, not the fragment.
                    new LoadMoreAllMessagesTask(this).execute();
                }
            }
        }

    }


    /**
     * <p>消息列表，系统消息fragment</p>
     */
    public static class SystemMessageFragment extends Fragment {

        /**
         * Tab 1. Same structure as the all-messages page, with its own tasks and listeners.
         */
        public static final String ARG_PAGE_KEY = "ARG_PAGE";

        /**
         * Starts empty and is not read by this page's own code.
         */
        String keyword = "";
        /**
         * Read once in onCreate from the logged-in user's info.
         */
        int userId;
        /**
         * Raised by SystemScrollListener before it requests the next page. While true, scrolling
         * starts nothing.
         */
        boolean loadingMore;
        /**
         * 用于显示正在加载的页面
         */
        View progressView;
        /**
         * 用于显示加载后的界面
         */
        View listContainer;

        /**
         * Read directly by SystemMessageAdapter on every call. Change it only on the UI thread,
         * followed by notifyDataSetChanged.
         */
        List<Messages.Message> messages = new ArrayList<>();

        ListView listView;
        /**
         * Not attached when created. Its presence on listView is what lets a load-more start.
         */
        View footerView;

        SwipeRefreshLayout refreshLayout;

        /**
         * Re-created on every onCreateView, while messages stays with the fragment across views.
         */
        SystemMessageAdapter messageAdapter;

        private DisplayImageOptions cache;

        private Aplist applyList;

        /**
         * 列表滚动事件中需要的变量参数
         */
        private int scrollState;

        /**
         * Public no-argument constructor, required for the framework to re-create the page.
         */
        public SystemMessageFragment() {
        }

        /**
         * Called by TabsPagerAdapter for position 1.
         */
        public static SystemMessageFragment newInstance() {
            Bundle args = new Bundle();
            SystemMessageFragment fragment = new SystemMessageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requires a logged-in user with user info before the fragment is created.
            userId = LoginTask.getLoggedInUser().getUser_info().getUser_id();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
            // Inflated fresh on every call, so each view gets new widgets over the same messages
            // list.
            final View view = inflater.inflate(R.layout.activity_message_list, container, false);
            progressView = view.findViewById(R.id.login_progress);
            // listContainer and listView are the same view, so showProgress fades the list itself.
            listContainer = view.findViewById(R.id.list);
            listView = (ListView) view.findViewById(R.id.list);
            // The adapter constructor reads theme resources, so it must run while the fragment is
            // attached, as here.
            messageAdapter = new SystemMessageAdapter(getActivity(), savedInstanceState);
            // Inflated but not attached, so SystemScrollListener starts no load-more until this
            // footer is added to the list.
            footerView = View.inflate(getActivity(), R.layout.list_news_footer, null);
            listView.setAdapter(messageAdapter);
            // The listener stores the scroll state on the fragment, where onScroll reads it back.
            listView.setOnScrollListener(new SystemScrollListener());
            // Row clicks go to a listener holding this fragment.
            listView.setOnItemClickListener(new SysMessagesItemClickListener(this));
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_view);
            // Pull-to-refresh is handed to a listener that receives this fragment.
            refreshLayout.setOnRefreshListener(new SysMessagesRefreshListener(this));
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                    Color.GREEN, Color.BLUE);
            // The spinner goes up before the first load starts, so the empty list is not shown
            // while it runs.
            showProgress(true);
            loadMessages();
            return view;
        }

        /**
         * 加载消息列表
         */
        final void loadMessages() {
            // Each call starts a new LoadSysMessagesTask for this fragment, with no check for one
            // already running.
            new LoadSysMessagesTask(this).execute();
        }

        /**
         * 显示加载圈或显示主内容
         *
         * @param show true显示加载圈，false显示主内容
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
        final void showProgress(final boolean show) {
            // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
            // for very easy animations. If available, use these APIs to fade-in
            // the progress spinner.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                // There is no attachment check here, so this must only be called while the
                // fragment is attached, or getResources() throws.
                int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

                // With show true the list turns GONE and fades to 0, while the spinner turns
                // VISIBLE and fades to 1.
                listContainer.setVisibility(show ? View.GONE : View.VISIBLE);
                listContainer.animate().setDuration(shortAnimTime).alpha(
                        show ? 0 : 1).setListener(new SysMessagesViewHideListener(this, show));

                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                progressView.animate().setDuration(shortAnimTime).alpha(
                        show ? 1 : 0).setListener(new SysMessagesViewShowListener(this, show));
            } else {
                // The ViewPropertyAnimator APIs are not available, so simply show
                // and hide the relevant UI components.
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                listContainer.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * 自定义的ListViewAdapter
         */
        public class SystemMessageAdapter extends BaseAdapter {

            /**
             * 与Activity绑定的字段
             */
            private Context context;

            /**
             * 颜色
             */
            private final int systemColor;
            private final int projectColor;

            /**
             * Activity返回时的字段
             */
            private final Bundle savedState;

            /**
             * 与Activity绑定的字段赋值
             *
             * @param context 传入的Activity
             */
            public SystemMessageAdapter(Context context, Bundle bundle) {
                savedState = bundle;
                SystemMessageAdapter.this.context = context;
                // Needs the fragment attached, which holds while onCreateView runs.
                systemColor = getResources().getColor(R.color.colorPrimary);
                // Parsed once per adapter for project-type rows.
                projectColor = Color.parseColor("#73c03b");
            }

            /**
             * 更新列表视图
             */
            @Override
            public void notifyDataSetChanged() {
                // Only calls BaseAdapter's version, which makes the list re-query count and rows.
                super.notifyDataSetChanged();
            }

            /**
             * 获得消息的条数
             *
             * @return 消息中列表中Item的数量
             */
            @Override
            public int getCount() {
                // Reads the fragment's list live on each call.
                return SystemMessageFragment.this.messages.size();
            }

            /**
             * 获得每条消息
             *
             * @param position Item的View的位置
             * @return Message对象
             */
            @Override
            public Object getItem(int position) {
                // Returns the Messages.Message at that position. An index outside the list throws.
                return SystemMessageFragment.this.messages.get(position);
            }

            /**
             * 获得Item的Id
             *
             * @param position Item的View的位置
             * @return 始终为0
             */
            @Override
            public long getItemId(int position) {
                // Every row reports id 0, so ids cannot tell rows apart.
                return 0;
            }

            /**
             * 获取ListView中每条发布消息的视图
             *
             * @param position    Item的View的位置
             * @param convertView ListView中历史的View
             * @param parent      ViewGroup
             * @return ListView中每条发布消息的视图
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Inflated without attaching, because the ListView adds the row itself.
                    // Recycled rows skip this step.
                    convertView = getLayoutInflater(savedState).inflate(R.layout.item_messages, parent, false);
                }
                // Views are looked up again on every call, since this adapter keeps no holder.
                Messages.Message message = messages.get(position);
                ImageView icon = (ImageView) convertView.findViewById(R.id.imageView2);
                TextView titleView = (TextView) convertView.findViewById(R.id.textView);
                TextView contentView = (TextView) convertView.findViewById(R.id.textView2);
                TextView timeView = (TextView) convertView.findViewById(R.id.textView3);

                String title = message.getTitle();

                // Only types 1 and 2 are styled here. Any other type, 3 included, leaves the
                // recycled row's icon, colour and title unchanged.
                switch (message.getMessage_type()) {
                    case 2:
                        icon.setImageResource(R.drawable.msg_normal);
                        titleView.setTextColor(projectColor);
                        if (TextUtils.isEmpty(title)) {
                            titleView.setText("项目消息");
                        } else {
                            titleView.setText(title);
                        }
                        break;
                    case 1:
                        icon.setImageResource(R.drawable.msg_system);
                        titleView.setTextColor(systemColor);
                        if (TextUtils.isEmpty(title)) {
                            titleView.setText("系统消息");
                        } else {
                            titleView.setText(title);
                        }
                        break;
                }

                // Content and time are set for every type, so these two always show the current
                // message even on a recycled row.
                contentView.setText(message.getContent());
                timeView.setText(message.getPublish_time());
                return convertView;
            }
        }

        /**
         * 列表滚动事件处理器
         */
        class SystemScrollListener implements AbsListView.OnScrollListener {
            /**
             * Gives code that receives only this listener, such as LoadMoreSysMessagesTask, a path
             * back to the fragment.
             */
            final SystemMessageFragment owner = SystemMessageFragment.this;

            /**
             * Private, so only the enclosing fragment creates it.
             */
            private SystemScrollListener() {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Stored on the fragment so onScroll can tell a moving list from an idle one.
                SystemMessageFragment.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Idle means no drag or fling in progress. Layout-driven onScroll calls in that
                // state start nothing.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    return;
                }

                // For example, first 0 and visible 5 with a total of 5 gives 5, so a short list
                // whose rows all fit qualifies as soon as it is dragged.
                if (firstVisibleItem + visibleItemCount < totalItemCount) {
                    return;
                }

                if (loadingMore) {
                    return;
                }
                // Set before the task starts so one fling starts at most one task. Nothing in this
                // listener resets it.
                loadingMore = true;

                if (listView.getFooterViewsCount() > 0) {
                    // The task receives this scroll listener rather than the fragment.
                    new LoadMoreSysMessagesTask(this).execute();
                }
            }
        }

    }


    /**
     * <p>消息列表，项目消息fragment</p>
     */
    public static class ProjectMessageFragment extends Fragment {

        /**
         * Tab 2. Same structure as the all-messages page, with its own tasks and listeners.
         */
        public static final String ARG_PAGE_KEY = "ARG_PAGE";

        /**
         * Starts empty and is not read by this page's own code.
         */
        String keyword = "";
        /**
         * Read once in onCreate from the logged-in user's info.
         */
        int userId;
        /**
         * Raised by ProjectScrollListener before it requests another page, and it blocks further
         * requests while true.
         */
        boolean loadingMore;
        /**
         * 用于显示正在加载的页面
         */
        View progressView;
        /**
         * 用于显示加载后的界面
         */
        View listContainer;

        /**
         * ProjectMessageAdapter reads this list directly, so changes belong on the UI thread
         * followed by notifyDataSetChanged.
         */
        List<Messages.Message> messages = new ArrayList<>();

        ListView listView;
        /**
         * Left unattached here. Attaching it to listView is what allows loading more on this tab.
         */
        View footerView;

        SwipeRefreshLayout refreshLayout;

        /**
         * Built anew with each view, over the fragment's long-lived messages list.
         */
        ProjectMessageAdapter messageAdapter;

        private DisplayImageOptions cache;

        private Aplist applyList;

        /**
         * 列表滚动事件中需要的变量参数
         */
        private int scrollState;

        /**
         * Public no-argument constructor, required for the framework to re-create the page.
         */
        public ProjectMessageFragment() {
        }

        /**
         * Called by TabsPagerAdapter for position 2.
         */
        public static ProjectMessageFragment newInstance() {
            Bundle args = new Bundle();
            ProjectMessageFragment fragment = new ProjectMessageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requires a logged-in user with user info before the fragment is created.
            userId = LoginTask.getLoggedInUser().getUser_info().getUser_id();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
            // Inflated fresh on every call, so each view gets new widgets and a new adapter.
            final View view = inflater.inflate(R.layout.activity_message_list, container, false);
            progressView = view.findViewById(R.id.login_progress);
            // listContainer and listView are the same view, so showProgress fades the list itself.
            listContainer = view.findViewById(R.id.list);
            listView = (ListView) view.findViewById(R.id.list);
            // Created while the fragment is attached, since its constructor reads resources.
            messageAdapter = new ProjectMessageAdapter(getActivity(), savedInstanceState);
            // Inflated but not attached, so no load-more starts until it is added.
            footerView = View.inflate(getActivity(), R.layout.list_news_footer, null);
            listView.setAdapter(messageAdapter);
            // The listener writes scrollState on the fragment for onScroll to read.
            listView.setOnScrollListener(new ProjectScrollListener());
            // Row clicks go to a listener holding this fragment.
            listView.setOnItemClickListener(new ProjectMessagesItemClickListener(this));
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_view);
            // Pull-to-refresh goes to a listener that receives this fragment.
            refreshLayout.setOnRefreshListener(new ProjectMessagesRefreshListener(this));
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                    Color.GREEN, Color.BLUE);
            // The spinner covers the list until the first load reports back.
            showProgress(true);
            loadMessages();
            return view;
        }

        /**
         * 加载消息列表
         */
        final void loadMessages() {
            // Each call starts a new LoadProjectMessagesTask for this fragment, with no guard
            // against overlap.
            new LoadProjectMessagesTask(this).execute();
        }

        /**
         * 显示加载圈或显示主内容
         *
         * @param show true显示加载圈，false显示主内容
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
        final void showProgress(final boolean show) {
            // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
            // for very easy animations. If available, use these APIs to fade-in
            // the progress spinner.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                // There is no attachment check here, so this must only be called while the
                // fragment is attached, or getResources() throws.
                int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

                // With show false the list turns VISIBLE and fades to 1, while the spinner turns
                // GONE and fades to 0.
                listContainer.setVisibility(show ? View.GONE : View.VISIBLE);
                listContainer.animate().setDuration(shortAnimTime).alpha(
                        show ? 0 : 1).setListener(new ProjectMessagesViewHideListener(this, show));

                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                progressView.animate().setDuration(shortAnimTime).alpha(
                        show ? 1 : 0).setListener(new ProjectMessagesViewShowListener(this, show));
            } else {
                // The ViewPropertyAnimator APIs are not available, so simply show
                // and hide the relevant UI components.
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                listContainer.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * 自定义的ListViewAdapter
         */
        public class ProjectMessageAdapter extends BaseAdapter {

            /**
             * 与Activity绑定的字段
             */
            private Context context;

            /**
             * 颜色
             */
            private final int systemColor;
            private final int projectColor;

            /**
             * Activity返回时的字段
             */
            private final Bundle savedState;

            /**
             * 与Activity绑定的字段赋值
             *
             * @param context 传入的Activity
             */
            public ProjectMessageAdapter(Context context, Bundle bundle) {
                savedState = bundle;
                ProjectMessageAdapter.this.context = context;
                // Needs the fragment attached to read the theme colour.
                systemColor = getResources().getColor(R.color.colorPrimary);
                // Parsed once per adapter for project-type rows.
                projectColor = Color.parseColor("#73c03b");
            }

            /**
             * 更新列表视图
             */
            @Override
            public void notifyDataSetChanged() {
                // Only delegates to BaseAdapter.
                super.notifyDataSetChanged();
            }

            /**
             * 获得消息的条数
             *
             * @return 消息中列表中Item的数量
             */
            @Override
            public int getCount() {
                // Reads the fragment's list live, so rows change only after a notify.
                return ProjectMessageFragment.this.messages.size();
            }

            /**
             * 获得每条消息
             *
             * @param position Item的View的位置
             * @return Message对象
             */
            @Override
            public Object getItem(int position) {
                // Returns the Messages.Message at that position. An index outside the list throws.
                return ProjectMessageFragment.this.messages.get(position);
            }

            /**
             * 获得Item的Id
             *
             * @param position Item的View的位置
             * @return 始终为0
             */
            @Override
            public long getItemId(int position) {
                // Every row reports id 0.
                return 0;
            }

            /**
             * 获取ListView中每条发布消息的视图
             *
             * @param position    Item的View的位置
             * @param convertView ListView中历史的View
             * @param parent      ViewGroup
             * @return ListView中每条发布消息的视图
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Inflated against the parent but not attached. Recycled rows skip this step.
                    convertView = getLayoutInflater(savedState).inflate(R.layout.item_messages, parent, false);
                }
                // The ListView asks only for positions below getCount, so this lookup stays in
                // range.
                Messages.Message message = messages.get(position);
                ImageView icon = (ImageView) convertView.findViewById(R.id.imageView2);
                TextView titleView = (TextView) convertView.findViewById(R.id.textView);
                TextView contentView = (TextView) convertView.findViewById(R.id.textView2);
                TextView timeView = (TextView) convertView.findViewById(R.id.textView3);

                String title = message.getTitle();

                // Only types 1 and 2 are styled here. Any other type, 3 included, leaves the
                // recycled row's icon, colour and title unchanged.
                switch (message.getMessage_type()) {
                    case 2:
                        icon.setImageResource(R.drawable.msg_normal);
                        titleView.setTextColor(projectColor);
                        if (TextUtils.isEmpty(title)) {
                            titleView.setText("项目消息");
                        } else {
                            titleView.setText(title);
                        }
                        break;
                    case 1:
                        icon.setImageResource(R.drawable.msg_system);
                        titleView.setTextColor(systemColor);
                        if (TextUtils.isEmpty(title)) {
                            titleView.setText("系统消息");
                        } else {
                            titleView.setText(title);
                        }
                        break;
                }

                // Always set, so content and time match the current message even where the title
                // did not change.
                contentView.setText(message.getContent());
                timeView.setText(message.getPublish_time());
                return convertView;
            }
        }

        /**
         * 列表滚动事件处理器
         */
        class ProjectScrollListener implements AbsListView.OnScrollListener {
            /**
             * Gives code that receives only this listener, such as LoadMoreProjectMessagesTask, a
             * way back to the fragment.
             */
            final ProjectMessageFragment owner = ProjectMessageFragment.this;

            /**
             * Private, so only the enclosing fragment creates it.
             */
            private ProjectScrollListener() {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Kept on the fragment for onScroll, which receives no state.
                ProjectMessageFragment.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // A list that is not being dragged or flung never triggers a request.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    return;
                }

                // For example, first 4 and visible 6 with a total of 10 gives 10, so loading
                // starts. With a total of 11 it does not.
                if (firstVisibleItem + visibleItemCount < totalItemCount) {
                    return;
                }

                if (loadingMore) {
                    return;
                }
                // Set before the task starts so one fling starts at most one task. Nothing in this
                // listener resets it.
                loadingMore = true;

                if (listView.getFooterViewsCount() > 0) {
                    // The task receives this listener, not the fragment.
                    new LoadMoreProjectMessagesTask(this).execute();
                }
            }
        }

    }

    /**
     * <p>消息列表，未读消息fragment</p>
     */
    public static class UnreadMessageFragment extends Fragment {

        /**
         * Tab 3. Same structure as the all-messages page, with its own tasks and listeners.
         */
        public static final String ARG_PAGE_KEY = "ARG_PAGE";

        /**
         * Starts empty and is not read by this page's own code.
         */
        String keyword = "";
        /**
         * Read once in onCreate from the logged-in user's info.
         */
        int userId;
        /**
         * Raised by UnreadScrollListener before it requests another page, and it blocks later
         * requests while true.
         */
        boolean loadingMore;
        /**
         * 用于显示正在加载的页面
         */
        View progressView;
        /**
         * 用于显示加载后的界面
         */
        View listContainer;

        /**
         * UnreadMessageAdapter reads this list directly, so change it only on the UI thread
         * followed by notifyDataSetChanged.
         */
        List<Messages.Message> messages = new ArrayList<>();

        ListView listView;
        /**
         * Left unattached here. Only once it is on listView can scrolling start
         * UnreadMessagesTask.
         */
        View footerView;

        SwipeRefreshLayout refreshLayout;

        /**
         * Rebuilt with each view over the same long-lived messages list.
         */
        UnreadMessageAdapter messageAdapter;

        private DisplayImageOptions cache;

        private Aplist applyList;

        /**
         * 列表滚动事件中需要的变量参数
         */
        private int scrollState;

        /**
         * Public no-argument constructor, required for the framework to re-create the page.
         */
        public UnreadMessageFragment() {
        }

        /**
         * Called by TabsPagerAdapter for position 3.
         */
        public static UnreadMessageFragment newInstance() {
            Bundle args = new Bundle();
            UnreadMessageFragment fragment = new UnreadMessageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requires a logged-in user with user info before the fragment is created.
            userId = LoginTask.getLoggedInUser().getUser_info().getUser_id();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
            // Inflated fresh on every call, so each view gets new widgets and a new adapter.
            final View view = inflater.inflate(R.layout.activity_message_list, container, false);
            progressView = view.findViewById(R.id.login_progress);
            // listContainer and listView are the same view, so showProgress fades the list itself.
            listContainer = view.findViewById(R.id.list);
            listView = (ListView) view.findViewById(R.id.list);
            // Its constructor reads resources, so it must be built while attached, as here.
            messageAdapter = new UnreadMessageAdapter(getActivity(), savedInstanceState);
            // Inflated without attaching, so loading more stays off until it is added.
            footerView = View.inflate(getActivity(), R.layout.list_news_footer, null);
            listView.setAdapter(messageAdapter);
            // The listener writes the fragment's scrollState, which onScroll reads.
            listView.setOnScrollListener(new UnreadScrollListener());
            // Row clicks go to a listener holding this fragment.
            listView.setOnItemClickListener(new UnreadMessagesItemClickListener(this));
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_view);
            // Pull-to-refresh goes to a listener that receives this fragment.
            refreshLayout.setOnRefreshListener(new UnreadMessagesRefreshListener(this));
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                    Color.GREEN, Color.BLUE);
            // The spinner is up before the first load begins.
            showProgress(true);
            loadMessages();
            return view;
        }

        /**
         * 加载消息列表
         */
        final void loadMessages() {
            // The first load uses LoadUnreadMessagesTask with this fragment, and each call starts
            // a new one.
            new LoadUnreadMessagesTask(this).execute();
        }

        /**
         * 显示加载圈或显示主内容
         *
         * @param show true显示加载圈，false显示主内容
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
        final void showProgress(final boolean show) {
            // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
            // for very easy animations. If available, use these APIs to fade-in
            // the progress spinner.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                // There is no attachment check here, so this must only be called while the
                // fragment is attached, or getResources() throws.
                int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

                // With show true the list turns GONE and fades to 0, while the spinner turns
                // VISIBLE and fades to 1.
                listContainer.setVisibility(show ? View.GONE : View.VISIBLE);
                listContainer.animate().setDuration(shortAnimTime).alpha(
                        show ? 0 : 1).setListener(new UnreadMessagesViewHideListener(this, show));

                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                progressView.animate().setDuration(shortAnimTime).alpha(
                        show ? 1 : 0).setListener(new UnreadMessagesViewShowListener(this, show));
            } else {
                // The ViewPropertyAnimator APIs are not available, so simply show
                // and hide the relevant UI components.
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                listContainer.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * 自定义的ListViewAdapter
         */
        public class UnreadMessageAdapter extends BaseAdapter {

            /**
             * 与Activity绑定的字段
             */
            private Context context;

            /**
             * 颜色
             */
            private final int systemColor;
            private final int projectColor;

            /**
             * Activity返回时的字段
             */
            private final Bundle savedState;

            /**
             * 与Activity绑定的字段赋值
             *
             * @param context 传入的Activity
             */
            public UnreadMessageAdapter(Context context, Bundle bundle) {
                savedState = bundle;
                UnreadMessageAdapter.this.context = context;
                // Needs the fragment attached to read the theme colour.
                systemColor = getResources().getColor(R.color.colorPrimary);
                // Parsed once per adapter for project-type rows.
                projectColor = Color.parseColor("#73c03b");
            }

            /**
             * 更新列表视图
             */
            @Override
            public void notifyDataSetChanged() {
                // Only delegates to BaseAdapter.
                super.notifyDataSetChanged();
            }

            /**
             * 获得消息的条数
             *
             * @return 消息中列表中Item的数量
             */
            @Override
            public int getCount() {
                // Reads the fragment's list live on each call.
                return UnreadMessageFragment.this.messages.size();
            }

            /**
             * 获得每条消息
             *
             * @param position Item的View的位置
             * @return Message对象
             */
            @Override
            public Object getItem(int position) {
                // Returns the Messages.Message at that position. An index outside the list throws.
                return UnreadMessageFragment.this.messages.get(position);
            }

            /**
             * 获得Item的Id
             *
             * @param position Item的View的位置
             * @return 始终为0
             */
            @Override
            public long getItemId(int position) {
                // Every row reports id 0, so ids do not identify messages.
                return 0;
            }

            /**
             * 获取ListView中每条发布消息的视图
             *
             * @param position    Item的View的位置
             * @param convertView ListView中历史的View
             * @param parent      ViewGroup
             * @return ListView中每条发布消息的视图
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Inflated against the parent without attaching. Recycled rows skip this step.
                    convertView = getLayoutInflater(savedState).inflate(R.layout.item_messages, parent, false);
                }
                // The four views are looked up again on each call, since there is no holder.
                Messages.Message message = messages.get(position);
                ImageView icon = (ImageView) convertView.findViewById(R.id.imageView2);
                TextView titleView = (TextView) convertView.findViewById(R.id.textView);
                TextView contentView = (TextView) convertView.findViewById(R.id.textView2);
                TextView timeView = (TextView) convertView.findViewById(R.id.textView3);

                String title = message.getTitle();

                // Only types 1 and 2 are styled here. Any other type, 3 included, leaves the
                // recycled row's icon, colour and title unchanged.
                switch (message.getMessage_type()) {
                    case 2:
                        icon.setImageResource(R.drawable.msg_normal);
                        titleView.setTextColor(projectColor);
                        if (TextUtils.isEmpty(title)) {
                            titleView.setText("项目消息");
                        } else {
                            titleView.setText(title);
                        }
                        break;
                    case 1:
                        icon.setImageResource(R.drawable.msg_system);
                        titleView.setTextColor(systemColor);
                        if (TextUtils.isEmpty(title)) {
                            titleView.setText("系统消息");
                        } else {
                            titleView.setText(title);
                        }
                        break;

                }

                // Set for every type, so these two fields always match the current message.
                contentView.setText(message.getContent());
                timeView.setText(message.getPublish_time());
                return convertView;
            }
        }

        /**
         * 列表滚动事件处理器
         */
        class UnreadScrollListener implements AbsListView.OnScrollListener {
            /**
             * Gives code that receives only this listener, such as UnreadMessagesTask, a way back
             * to the fragment.
             */
            final UnreadMessageFragment fragment = UnreadMessageFragment.this;

            /**
             * Private, so only the enclosing fragment creates it.
             */
            private UnreadScrollListener() {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Stored on the fragment so onScroll can tell whether the list is moving.
                UnreadMessageFragment.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // An idle list never triggers a request.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    return;
                }

                // For example, first 7 and visible 5 with a total of 12 gives 12, so the end is
                // reached. With 13 it is not.
                if (firstVisibleItem + visibleItemCount < totalItemCount) {
                    return;
                }

                if (loadingMore) {
                    return;
                }
                // Set before the task starts so one fling starts at most one task. Nothing in this
                // listener resets it.
                loadingMore = true;

                if (listView.getFooterViewsCount() > 0) {
                    // Loading more here runs UnreadMessagesTask, which is a different task from
                    // the LoadUnreadMessagesTask used for the first load.
                    new UnreadMessagesTask(this).execute();
                }
            }
        }

    }


    /**
     * <p>消息列表，待处理事项fragment</p>
     */
    public static class NotApplyFragment extends Fragment {

        /**
         * 请求码，用于结果判断
         */
        private static final int REQUEST_CODE_FIRST = 1;
        /**
         * These codes belong to this fragment and differ from the outer class's 11 and 12.
         * onActivityResult reacts only to 1 and 2.
         */
        private static final int REQUEST_CODE_SECOND = 2;

        /**
         * Loaded in onCreate with getActivity(), which is set by then because onCreate runs after
         * attach.
         */
        String[] userCredentials;

        /**
         * Read once in onCreate from the logged-in user's info.
         */
        int userId;

        String keyword = "";

        /**
         * Cached so the layout is inflated once per instance. The views below are still looked up
         * again on every call.
         */
        private View rootView;

        /**
         * Re-created on every onCreateView, while events stays with the fragment.
         */
        EventAdapter eventAdapter;

        /**
         * A new footer object is inflated for each view, so one attached to an earlier list is a
         * different instance.
         */
        View footerView;

        /**
         * 用于显示正在加载的页面
         */
        View progressView;
        /**
         * 用于显示加载后的界面
         */
        View listContainer;

        /**
         * 是否正在加载更多
         */
        boolean loadingMore = false;
        /**
         * 列表滚动事件中需要的变量参数
         */
        private int scrollState;

        /**
         * 列表控件，下拉刷新控件
         */
        ListView listView;
        /**
         * Pull-to-refresh wrapper whose listener receives this fragment.
         */
        SwipeRefreshLayout refreshLayout;

        /**
         * 待处理事项列表数据
         */
        List<Events.Event> events = new ArrayList<>();

        /**
         * Public no-argument constructor, required for the framework to re-create the page.
         */
        public NotApplyFragment() {
        }

        /**
         * 创建实例
         */
        public static NotApplyFragment newInstance() {
            // The bundle is empty and nothing in this class reads it.
            Bundle args = new Bundle();
            NotApplyFragment fragment = new NotApplyFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable final Bundle savedInstanceState) {
            // The root is cached as in the outer fragment, but the adapter, listeners and first
            // load are set up again on every call.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.activity_message_notapply, container, false);
            }
            // The shared layout carries its own toolbar, which is hidden on this tab page.
            rootView.findViewById(R.id.toolbar).setVisibility(View.GONE);
            // progressView and listContainer are the pair that showProgress swaps.
            progressView = rootView.findViewById(R.id.login_progress);
            listContainer = rootView.findViewById(R.id.list);
            // The faded container and the list are one view, cast here rather than looked up
            // twice.
            listView = (ListView) listContainer;
            footerView = View.inflate(getActivity(), R.layout.list_news_footer, null);
            // The saved state only reaches getLayoutInflater in getView, and it may be null.
            eventAdapter = new EventAdapter(getActivity(), savedInstanceState);
            listView.setAdapter(eventAdapter);
            // The listener writes the fragment's scrollState, which onScroll reads back.
            listView.setOnScrollListener(new NotApplyScrollListener());
            // Row clicks go to a listener holding this fragment.
            listView.setOnItemClickListener(new EventItemClickListener(this));
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_view);
            // Pull-to-refresh goes to a listener that receives this fragment.
            refreshLayout.setOnRefreshListener(new EventRefreshListener(this));
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), Color.GREEN, Color.BLUE);
            // The spinner covers the list while the first load runs.
            showProgress(true);
            loadEvents();
            return rootView;
        }

        /**
         * 开始加载事项列表数据
         */
        final void loadEvents() {
            // Each call starts a new EventsLoadTask for this fragment, with no check for one still
            // running.
            new EventsLoadTask(this).execute();
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // onCreate runs before onCreateView, so userCredentials and userId are set before the
            // first load starts. A logged-in user with user info is required.
            userCredentials = LoginTask.loadCredentials(getActivity());
            userId = LoginTask.getLoggedInUser().getUser_info().getUser_id();
        }

        /**
         * 显示加载圈或加载后的显示主内容
         *
         * @param show true显示加载圈，false显示主内容
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
        final void showProgress(final boolean show) {
            // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
            // for very easy animations. If available, use these APIs to fade-in
            // the progress spinner.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                // There is no attachment check here, so this must only be called while the
                // fragment is attached, or getResources() throws.
                int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

                // With show false the list turns VISIBLE and fades to 1, while the spinner turns
                // GONE and fades to 0.
                listContainer.setVisibility(show ? View.GONE : View.VISIBLE);
                listContainer.animate().setDuration(shortAnimTime).alpha(
                        show ? 0 : 1).setListener(new NotApplyMessagesViewHideListener(this, show));

                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                progressView.animate().setDuration(shortAnimTime).alpha(
                        show ? 1 : 0).setListener(new NotApplyMessagesViewShowListener(this, show));
            } else {
                // The ViewPropertyAnimator APIs are not available, so simply show
                // and hide the relevant UI components.
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                listContainer.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only the two codes declared in this fragment trigger a reload.
            if (requestCode == REQUEST_CODE_FIRST || requestCode == REQUEST_CODE_SECOND) {
                // -1 is Activity.RESULT_OK. A cancelled or any other result leaves the list as it
                // was.
                if (resultCode == Activity.RESULT_OK) {
                    // The spinner goes up first, so the emptied list is not shown while the reload
                    // runs.
                    showProgress(true);
                    // The list is emptied before loading again, so the reload starts from an empty
                    // list rather than building on the old rows.
                    events.clear();
                    loadEvents();
                }
            }
        }

        /**
         * 列表适配器
         */
        class EventAdapter extends BaseAdapter {

            private Context context;
            private final Bundle savedState;

            /**
             * The context is stored, and the bundle is kept for getLayoutInflater in getView.
             */
            public EventAdapter(Context context, Bundle bundle) {
                this.context = context;
                this.savedState = bundle;
            }


            @Override
            public void notifyDataSetChanged() {
                // Only delegates to BaseAdapter, which makes the list re-query count and rows.
                super.notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                // Reads the fragment's events list live.
                return events.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the Events.Event at that position. An index outside the list throws.
                return events.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Every row reports id 0, so ids do not identify events.
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                EventViewHolder holder;
                // The holder is stored as the view's tag when a row is first inflated, and
                // recycled rows reuse it. Every convertView passed in must therefore come from
                // this adapter.
                if (convertView == null) {
                    convertView = getLayoutInflater(savedState).inflate(R.layout.item_notapply, parent, false);
                    holder = new EventViewHolder();
                    holder.scoreLayout = convertView.findViewById(R.id.l1);
                    holder.workLayout = convertView.findViewById(R.id.l2);
                    holder.scoreText = (TextView) convertView.findViewById(R.id.score);
                    holder.scorePublisherText = (TextView) convertView.findViewById(R.id.textView3);
                    holder.scoreTimeText = (TextView) convertView.findViewById(R.id.textView2);
                    holder.workText = (TextView) convertView.findViewById(R.id.textView);
                    holder.workPublisherText = (TextView) convertView.findViewById(R.id.textView4);
                    holder.workTimeText = (TextView) convertView.findViewById(R.id.textView5);
                    holder.actionButton = (TextView) convertView.findViewById(R.id.iv1);
                    convertView.setTag(holder);
                } else {
                    holder = (EventViewHolder) convertView.getTag();
                }

                // The ListView asks only for positions below getCount, so this index stays within
                // events.
                Events.Event event = events.get(position);

                // Requires project info for every event's project id, since the result is
                // dereferenced directly. Only the result of getRenyuan() may be null, and then the
                // publisher is hidden.
                Renyuan renyuan = AAApplication.getProInfo(event.getProject_id()).getRenyuan();
                // Both layouts are toggled on every call because a row is recycled between work
                // and score events. A type outside 1 to 3 leaves the previous row's layout and
                // texts in place.
                switch (event.getEvent_type()) {
                    case 1:
                    case 2:
                        // Work rows hide the score block, so only one of the two layouts is
                        // visible.
                        holder.scoreLayout.setVisibility(View.GONE);
                        holder.workLayout.setVisibility(View.VISIBLE);
                        // The run of spaces is part of the text itself, so it indents only the
                        // first line.
                        holder.workText.setText("               " + event.getWork());
                        if (renyuan == null) {
                            // INVISIBLE keeps the text's space in the layout, so rows with and
                            // without a publisher keep the same height.
                            holder.workPublisherText.setVisibility(View.INVISIBLE);
                        } else {
                            holder.workPublisherText.setVisibility(View.VISIBLE);
                            // Requires the publisher's id to be a key in the user map. A missing
                            // entry throws when getName() is called on it.
                            holder.workPublisherText.setText("发布人" + renyuan
                                    .getUserMap()
                                    .get(event.getPublish_user())
                                    .getName());
                        }
                        // The time text is replaced on every work row, so a recycled row never
                        // keeps an old time.
                        holder.workTimeText.setText("发布时间：" + event.getPublish_time());
                        // Within this case the type is 1 or 2, so exactly one branch runs and a
                        // recycled row's button text and background are always replaced.
                        if (event.getEvent_type() == 1) {
                            holder.actionButton.setText("工作申请");
                            holder.actionButton.setBackgroundResource(R.drawable.button_back_orange);
                        } else if (event.getEvent_type() == 2) {
                            holder.actionButton.setText("工作安排");
                            holder.actionButton.setBackgroundResource(R.drawable.button_back_green);
                        }
                        break;
                    case 3:
                        // Score rows show only the score block and hide the work block.
                        holder.scoreLayout.setVisibility(View.VISIBLE);
                        holder.workLayout.setVisibility(View.GONE);
                        // Concatenating with "" hands setText a string. A bare int would be taken
                        // as a string resource id.
                        holder.scoreText.setText(event.getScore() + "");
                        // INVISIBLE keeps the text's space in the layout, so score rows with and
                        // without a publisher line up.
                        if (renyuan == null) {
                            holder.scorePublisherText.setVisibility(View.INVISIBLE);
                        } else {
                            holder.scorePublisherText.setVisibility(View.VISIBLE);
                            holder.scorePublisherText.setText(renyuan
                                    .getUserMap()
                                    .get(event.getPublish_user())
                                    .getName());
                        }
                        // Replaced on every score row, as is the score itself.
                        holder.scoreTimeText.setText("发布时间：" + event.getPublish_time());
                        break;
                }


                // For types 1 to 3 the row is fully rebuilt. For other types it is returned as it
                // came.
                return convertView;
            }

            /**
             * 列表项控件的持有者
             */
            public class EventViewHolder {
                /**
                 * scoreLayout holds the score, publisher and time views for type 3, and workLayout
                 * holds the work text, publisher, time and button for types 1 and 2.
                 */
                View scoreLayout;
                View workLayout;
                TextView scoreText;
                TextView scorePublisherText;
                TextView scoreTimeText;
                TextView workText;
                TextView workPublisherText;
                TextView workTimeText;
                /**
                 * A TextView styled as a button. Its text and background are what tell type 1 rows
                 * from type 2 rows.
                 */
                TextView actionButton;
            }
        }

        /**
         * 消息列表滚动事件处理器
         */
        class NotApplyScrollListener implements
                AbsListView.OnScrollListener {
            /**
             * Gives code that receives only this listener, such as EventsMoreLoadTask, a way back
             * to the fragment.
             */
            final NotApplyFragment fragment = NotApplyFragment.this;

            /**
             * Private, so only the enclosing fragment creates it.
             */
            private NotApplyScrollListener() {
            }

            @Override
            public void onScrollStateChanged(
                    AbsListView absListView, int scrollState) {
                // Stored on the fragment so onScroll can tell a moving list from an idle one.
                NotApplyFragment.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Same rule as the message lists: loading more starts only while moving, only with
                // the last row visible, only once until loadingMore is reset, and only if the list
                // has a footer.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // For example, first 12 and visible 6 with a total of 18 gives 18 and passes.
                    // With a total of 19 it does not.
                    if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                        if (!loadingMore) {
                            // Raised before the task starts, so the burst of onScroll calls during
                            // one fling starts at most one task.
                            loadingMore = true;
                            if (listView.getFooterViewsCount() > 0) {
                                // The task receives this scroll listener, not the fragment.
                                new EventsMoreLoadTask(this).execute();
                            }
                        }
                    }
                }
            }
        }

    }

}

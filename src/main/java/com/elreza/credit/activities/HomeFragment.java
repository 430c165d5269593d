/*
 * Home screen fragment: a toolbar with a scan button and search menu above a pull-to-refresh list
 * that mixes a header of shortcut icons, an announcement banner carousel and message rows.
 * onCreateView builds the view hierarchy once and caches it, then shows the progress view and
 * starts UserIdLoadTask, which waits for a logged-in user and calls loadMessages. The messages
 * list is the shared state: MessageAdapter renders each entry by its list type, and
 * MessageItemClickListener reads it by position. Reaching the bottom while scrolling starts a
 * load-more task, guarded by loadingMore. Scan results return through onActivityResult and open
 * UserDetailActivity.
 */
package com.elreza.credit.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elreza.credit.R;
import com.elreza.credit.bean.Announcement;
import com.elreza.credit.bean.Messages;
import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.util.AAApplication;
import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.LoginTask;
import com.elreza.credit.view.ListPaper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields without a modifier are package-visible, so the separate listener and task classes, which
 * receive this fragment, can read and change them.
 */
public class HomeFragment extends Fragment {

    View swipeView;
    View progressView;

    /**
     * Holds the last state from onScrollStateChanged. Its default of 0 equals SCROLL_STATE_IDLE,
     * so onScroll calls made during layout, before any user scroll, never start loading.
     */
    private int scrollState;
    SwipeRefreshLayout refreshLayout;

    private View rootView;

    ListView listView;
    MessageAdapter adapter;
    /**
     * Written from UserIdLoadTask's background thread once a logged-in user exists.
     */
    int userId;
    List<Messages.Message> messages = new ArrayList<>();
    String nextPage = "";
    /**
     * Set true when the bottom is reached. While true, later bottom hits start nothing, so one
     * scroll gesture cannot queue several load-more tasks.
     */
    boolean loadingMore = false;
    /**
     * Inflated here but not attached. Load-more only runs while the list reports at least one
     * footer view.
     */
    View footerView;

    /**
     * The values returned by Message.getListType() and used directly as adapter view types. They
     * must stay within 0..2 because getViewTypeCount returns 3.
     */
    public static final int LIST_TYPE_MESSAGE = 0;

    public static final int LIST_TYPE_ANNOUNCEMENT = 1;
    public static final int LIST_TYPE_HEADER = 2;

    /**
     * These must match the literal request codes used by MessageItemClickListener (13) and
     * ScanClickListener (15).
     */
    private static final int REQUEST_MESSAGE_DETAIL = 13;
    private static final int REQUEST_SCAN = 15;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ay_main_home, container, false);
            progressView = rootView.findViewById(R.id.login_progress);
            swipeView = rootView.findViewById(R.id.swipe_view);

            // Needed for onCreateOptionsMenu to be called, which inflates menu_search into this
            // toolbar once it is the support action bar.
            setHasOptionsMenu(true);
            Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

            ((BaseStatActivity) getActivity()).setSupportActionBar(toolbar);
            // The host activity must be a BaseStatActivity; otherwise this cast throws
            // ClassCastException.
            ActionBar actionBar = ((BaseStatActivity) getActivity()).getSupportActionBar();
            actionBar.setTitle("");

            toolbar.setNavigationIcon(R.drawable.sao);
            toolbar.setNavigationOnClickListener(new ScanClickListener(this));

            toolbar.setOnMenuItemClickListener(menuListener);

            //准备列表
            listView = (ListView) rootView.findViewById(R.id.list);
            // The saved state is handed to the adapter because it inflates message rows through
            // the fragment's getLayoutInflater(Bundle).
            adapter = new MessageAdapter(getActivity(), savedInstanceState);
            footerView = View.inflate(getActivity(), R.layout.list_news_footer, null);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new ScrollListener());
            listView.setOnItemClickListener(new MessageItemClickListener(this));

            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_view);
            refreshLayout.setOnRefreshListener(new HomeRefreshListener(this));
            // The refresh spinner cycles through the primary colour and two fixed ARGB colours.
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), 0xff00ff00, 0xff0000ff);
        }

        // The list stays hidden behind the progress view until the loading chain started on the
        // next line finishes.
        showLoading(true);
        new UserIdLoadTask(this).execute();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
    }


    /**
     * Called by UserIdLoadTask after the user id is stored, so the task can rely on userId being
     * set.
     */
    final void loadMessages() {
        new LoadHomeMessagesTask(this).execute();
    }

    /**
     * Field initialisers run during construction, so this listener is already set when
     * onCreateView attaches it to the toolbar.
     */
    private Toolbar.OnMenuItemClickListener menuListener = new HomeMenuClickListener(this);

    /**
     * The final visibility is set at once and the alpha is then animated. The end-of-animation
     * listeners apply the same visibility again, so the end state holds even if an animation is
     * cut short. Below HONEYCOMB_MR2 the visibility flips without animation.
     */
    final void showLoading(final boolean show) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            swipeView.setVisibility(show ? View.GONE : View.VISIBLE);
            swipeView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new SwipeViewAnimListener(this, show));

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new HomeProgressAnimListener(this, show));
        } else {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            swipeView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Starts paging when the user scrolls to the end of the list.
     */
    class ScrollListener implements AbsListView.OnScrollListener {
        final HomeFragment fragment = HomeFragment.this;

        private ScrollListener() {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            HomeFragment.this.scrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Bottom detection only runs while a scroll is in progress, so an idle list that fits
            // on screen does not page by itself.
            if (HomeFragment.this.scrollState != SCROLL_STATE_IDLE) {

                // 判断滚动到底部
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !loadingMore) {
                    // The bottom is reached when the last visible row is the last item. For
                    // example, first 5 + visible 6 >= total 11 triggers a load, but 4 + 6 = 10 <
                    // 11 does not.
                    loadingMore = true;
                    // The task is started only when a footer is attached to the list.
                    if (listView.getFooterViewsCount() > 0) {
                        new LoadMoreHomeMessagesTask(this).execute();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_SCAN:
                if(data!=null){
                    Bundle bundle = data.getExtras();
                    String userId = bundle.getString("result");

                    // The id stays -1 when the scanned text does not parse as an integer: "42"
                    // gives 42, while "abc" or a missing "result" throws NumberFormatException and
                    // -1 is passed on.
                    Integer id = -1;
                    try{
                        id = Integer.valueOf(userId);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    startActivity(new Intent(getActivity(), UserDetailActivity.class).putExtra("t", 2).putExtra("id", id));
                }
                break;
        }
    }

    /**
     * Re-reads the project for the current login. It does nothing before the first onCreateView,
     * because the adapter is created there.
     */
    public void reloadProject() {
        if(adapter!=null){
            adapter.loadProject();
        }
    }

    /**
     * Builds three kinds of rows from the shared messages list, chosen by each entry's
     * getListType(): a message row, the banner carousel and the icon header.
     */
    public class MessageAdapter extends BaseAdapter {
        final HomeFragment fragment = HomeFragment.this;

        /**
         * Width-to-height ratio of the banner. For example, a 1080 px wide screen gives a 432 px
         * tall pager.
         */
        private static final float BANNER_RATIO = 2.5f;
        private final int accentColor;
        private final int primaryColor;
        private final DisplayImageOptions imageOptions;
        private final Bundle savedState;

        /**
         * Single header instance shared by every header row.
         */
        private View bannerView;

        /**
         * The single carousel. It is rebuilt only when there is no recycled view or the
         * announcement list changes, so page position and images survive ordinary list redraws.
         */
        private BannerPagerAdapter bannerAdapter;

        ProInfo projectInfo;
        int projectId;
        private Context context;

        public MessageAdapter(Context context, Bundle savedInstanceState) {
            this.savedState = savedInstanceState;

            this.context = context;
            primaryColor = getResources().getColor(R.color.colorPrimary);
            accentColor = Color.parseColor("#73c03b");
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.slide_pic_placeholder)
                    .showImageForEmptyUri(R.drawable.slide_pic_placeholder)
                    .showImageOnFail(R.drawable.slide_pic_placeholder)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500, true, true, false))
                    .build();
            loadProject();
        }

        /**
         * Any failure, such as no logged-in user yet while the constructor runs, is caught and
         * printed. On the first failure projectId stays 0 and projectInfo stays null until a later
         * reloadProject succeeds.
         */
        public void loadProject() {
            try{
                projectId = LoginTask.getLoggedInUser().getUser_info().getProject_id();
                projectInfo = AAApplication.getProInfo(projectId);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id in click callbacks carries no information.
            // MessageItemClickListener works by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            // Header and banner rows are also entries in messages, so positions map directly onto
            // the list with no offset.
            final Messages.Message message = messages.get(position);
            final int listType = getItemViewType(position);
            switch (listType) {
                case LIST_TYPE_ANNOUNCEMENT:
                    // The carousel is recreated when there is no adapter yet, when nothing is
                    // recycled, or when the announcement list differs by equals.
                    if (bannerAdapter == null || convertView == null) {
                        bannerAdapter = new BannerPagerAdapter(message.getListOb());
                    } else if (bannerAdapter.differsFrom(message.getListOb())) {
                        bannerAdapter = new BannerPagerAdapter(message.getListOb());
                    }
                    // A new wrapper is returned every time, so the recycled convertView is never
                    // reused for banner rows.
                    convertView = bannerAdapter.buildView(false);
                    break;

                case LIST_TYPE_MESSAGE:
                    if (convertView == null) {
                        convertView = getLayoutInflater(savedState).inflate(R.layout.item_messages, container, false);
                    }

                    ImageView imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
                    TextView textView = (TextView) convertView.findViewById(R.id.textView);
                    TextView textView2 = (TextView) convertView.findViewById(R.id.textView2);
                    TextView textView3 = (TextView) convertView.findViewById(R.id.textView3);

                    final String title = message.getTitle();
                    // Types 1 and 3 share the system icon and primary colour, and type 2 uses the
                    // normal icon and accent colour. Each falls back to a fixed label when the
                    // title is empty. For any other type, the icon and title colour left over from
                    // a recycled row remain.
                    switch (message.getMessage_type()) {
                        case 1:
                        case 3:
                            imageView2.setImageResource(R.drawable.msg_system);
                            textView.setTextColor(primaryColor);
                            if (TextUtils.isEmpty(title))
                                textView.setText("系统消息");
                            else
                                textView.setText(title);
                            break;
                        case 2:
                            imageView2.setImageResource(R.drawable.msg_normal);
                            textView.setTextColor(accentColor);
                            if (TextUtils.isEmpty(title))
                                textView.setText("项目消息");
                            else
                                textView.setText(title);
                            break;
                    }

                    textView2.setText(message.getContent());
                    textView3.setText(message.getPublish_time());
                    break;

                case LIST_TYPE_HEADER:
                    // When both a header and a recycled view exist, the recycled view is returned
                    // unchanged. This relies on ListView recycling per view type, so it is already
                    // the header view.
                    if (bannerView == null || convertView == null) {
                        bannerView = View.inflate(getActivity(), R.layout.ay_main_home_icon, null);

                        bannerView.findViewById(R.id.mainicon_back_apply).setOnClickListener(new HomePublishApplyClickListener(this));
                        bannerView.findViewById(R.id.mainicon_back_rizhi).setOnClickListener(new HomeLogListClickListener(this));
                        bannerView.findViewById(R.id.mainicon_back_pingjia).setOnClickListener(new HomePublishRateClickListener(this));
                        bannerView.findViewById(R.id.mainicon_back_anpai).setOnClickListener(new HomePublishArrangeClickListener(this));
                        bannerView.findViewById(R.id.mainicon_back_sign).setOnClickListener(new HomeSignClickListener(this));
                        bannerView.findViewById(R.id.mainicon_back_jiankong).setOnClickListener(new HomeMonitorClickListener(this));
                        bannerView.findViewById(R.id.mainicon_back_pay).setOnClickListener(new HomePayClickListener(this));
                        bannerView.findViewById(R.id.mainicon_back_luntan).setOnClickListener(new HomeForumClickListener(this));

                        convertView = bannerView;
                    }
                    break;
            }
            return convertView;
        }

        /**
         * Loop carousel: for n > 1 announcements, the pages are a copy of the last, the n real
         * pages, then a copy of the first, giving n + 2 pages. After each selection a
         * LoopPageRunnable is posted with the selected page.
         */
        class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
            private List<Announcement.Announcement1> announcements;
            private View bannerRoot;
            private LinearLayout indicatorLayout;
            private LayoutInflater inflater;
            List<View> pageViews = new ArrayList<>();
            private LinearLayout wrapper;
            ListPaper pager;
            private List<String> imageUrls;
            /**
             * -1 matches no indicator, so the first updateIndicator call always highlights a dot.
             */
            private int currentPosition = -1;

            public BannerPagerAdapter() {
            }

            public BannerPagerAdapter(final Object ob) {
                this();
                bannerRoot = View.inflate(getActivity(), R.layout.activity_listview_slide, null);
                announcements = (List<Announcement.Announcement1>) ob;
                // The banner height is the screen width divided by BANNER_RATIO, applied as both
                // the minimum height of the root and the pager's height.
                float clientWidth = CommonUtils.getScreenWidth(getActivity().getWindowManager().getDefaultDisplay());
                int clientHeight = (int) (clientWidth / BANNER_RATIO);
                bannerRoot.setMinimumHeight(clientHeight);

                pager = (ListPaper) bannerRoot.findViewById(R.id.vp_slide);

                pager.setId(R.id.vpid);
                pager.setAdapter(this);
                pager.setOnPageChangeListener(this);
                // Keeps up to 10 pages on each side attached, so the copy pages at both ends are
                // usually already laid out when the pager moves onto them.
                pager.setOffscreenPageLimit(10);
                ViewGroup.LayoutParams params = pager.getLayoutParams();
                params.height = clientHeight;
                pager.setLayoutParams(params);

                indicatorLayout = (LinearLayout) bannerRoot.findViewById(R.id.rg_indicator);
                int indicatorSize = (int) CommonUtils.dipToPx(getActivity(), 7f);
                new ViewGroup.LayoutParams(indicatorSize, indicatorSize);
                inflater = LayoutInflater.from(getActivity());


                // Each dot's view id is its announcement index, which updateIndicator uses to find
                // it with findViewById.
                for (int i = 0; i < announcements.size(); i++) {
                    LinearLayout indicator = new LinearLayout(getActivity());
                    indicator.setMinimumWidth(indicatorSize / 2);
                    View indicatorItem = inflater.inflate(R.layout.slide_ind, indicatorLayout, false);
                    indicatorItem.setId(i);
                    indicatorLayout.addView(indicatorItem);
                }

                // Filled in order by the normal pages. The copy pages read from it, so they must
                // be added only after every normal page.
                imageUrls = new ArrayList<>();

                for (final Announcement.Announcement1 announcement : announcements) {
                    addPage(View.inflate(getActivity(), R.layout.activity_listview_slide_item, null), announcement, 2);
                }
                // Example with n = 3: [a1, a2, a3] becomes [a3', a1, a2, a3] after the copy of the
                // last, then [a3', a1, a2, a3, a1'] after the copy of the first. The item argument
                // is ignored for copies.
                if (announcements.size() > 1) {
                    final int pageTypeAfterLast = 1;
                    addPage(View.inflate(getActivity(), R.layout.activity_listview_slide_item, null), announcements.get(announcements.size() - 1), pageTypeAfterLast);
                    final int pageTypeBeforeFirst = 3;
                    addPage(View.inflate(getActivity(), R.layout.activity_listview_slide_item, null), announcements.get(0), pageTypeBeforeFirst);
                }
                if (announcements.size() > 1) {
                    // Page 1 is the first real announcement because a copy sits at index 0. With a
                    // single page nothing scrolls, so the dot is set directly.
                    pager.setCurrentItem(1, false);
                } else {
                    updateIndicator(0);
                }
            }

            // 页面类型：1 放在最前面的最后一页副本，2 普通页，3 放在最后面的第一页副本
            private void addPage(View pageView, Announcement.Announcement1 item, int pageType) {
                // Both copy types need imageUrls to be non-empty, otherwise get throws
                // IndexOutOfBoundsException.
                switch (pageType) {
                    case 3:
                        loadImage(imageUrls.get(0), (ImageView) pageView);
                        pageViews.add(pageView);
                        break;
                    case 2:
                        String url = item.getUrl();
                        imageUrls.add(url);
                        ImageView imageView = (ImageView) pageView;
                        loadImage(url, imageView);
                        pageViews.add(pageView);
                        break;
                    case 1:
                        loadImage(imageUrls.get(imageUrls.size() - 1), (ImageView) pageView);
                        // Inserting at index 0 shifts every real page up by one.
                        pageViews.add(0, pageView);
                }
                // Called after every page is added, so getCount always matches pageViews.
                notifyDataSetChanged();
            }

            /**
             * Relies on the stored list's equals. A null argument always counts as different.
             */
            public boolean differsFrom(Object announcements1) {
                return !announcements.equals(announcements1);
            }

            /**
             * addPage casts the inflated page itself to ImageView, and findViewById also matches a
             * view's own id, so the item layout's root must be the iv_pic ImageView. The dots must
             * be ImageViews as well.
             */
            public void applyDimming(boolean dim) {
                if (dim) {
                    for (View pageViewItem : pageViews) {
                        ImageView imageView = (ImageView) pageViewItem.findViewById(R.id.iv_pic);
                        imageView.setColorFilter(Color.parseColor("#7d7d7d"), PorterDuff.Mode.MULTIPLY);
                    }
                    for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                        ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
                        imageView.setColorFilter(Color.parseColor("#7d7d7d"), PorterDuff.Mode.MULTIPLY);
                    }
                } else {
                    for (View pageViewItem : pageViews) {
                        ImageView imageView = (ImageView) pageViewItem.findViewById(R.id.iv_pic);
                        imageView.clearColorFilter();
                    }
                    for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                        ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
                        imageView.clearColorFilter();
                    }
                }
            }

            /**
             * bannerRoot can have only one parent, so it is detached from the previous wrapper
             * before being added to a new one. Otherwise addView throws IllegalStateException.
             */
            public View buildView(boolean dim) {
                ViewGroup root = (ViewGroup) bannerRoot.getParent();
                if (root != null) {
                    root.removeAllViews();
                }

                applyDimming(dim);
                wrapper = new LinearLayout(getActivity());
                wrapper.addView(bannerRoot);
                return wrapper;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            //设置选中的点
            @Override
            public void onPageSelected(int arg0) {
                int targetPosition = arg0;

                updateIndicator(targetPosition);

            }

            /**
             * Maps a pager position to an announcement index before moving the enlarged dot.
             */
            private void updateIndicator(int targetPosition) {
                if (announcements.size() > 1) {
                    new Handler().postDelayed(new LoopPageRunnable(this, targetPosition), 390);
                    // With n = 3 and 5 pages: position 4, the copy of the first, maps to 0;
                    // position 0, the copy of the last, maps to 2; position 2 maps to 1.
                    targetPosition = targetPosition == pageViews.size() - 1 ? 0 : targetPosition == 0 ? announcements.size() - 1 : targetPosition - 1;
                }

                // The new dot grows to 1.5x while the old one shrinks back to 1x, both over 300
                // ms. Selecting the same index again animates nothing.
                if (currentPosition != targetPosition) {
                    View currentView = indicatorLayout.findViewById(targetPosition);
                    List<Animator> animatorList = new ArrayList<>();

                    if (currentView != null) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(currentView, "scaleX", 1f, 1.5f);
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(currentView, "scaleY", 1f, 1.5f);
                        animatorList.add(animator);
                        animatorList.add(animator1);
                    }

                    // On the first call currentPosition is -1, which is View.NO_ID, so
                    // findViewById returns null and only the new dot animates.
                    View oldView = indicatorLayout.findViewById(currentPosition);
                    if (oldView != null) {
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(oldView, "scaleX", 1.5f, 1f);
                        ObjectAnimator animator3 = ObjectAnimator.ofFloat(oldView, "scaleY", 1.5f, 1f);
                        animatorList.add(animator2);
                        animatorList.add(animator3);
                    }

                    if (!animatorList.isEmpty()) {
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(animatorList);
                        animatorSet.setDuration(300);
                        animatorSet.setInterpolator(new DecelerateInterpolator());
                        animatorSet.start();
                    }
                    currentPosition = targetPosition;
                }
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the page view itself, so identity is enough.
                return arg0 == arg1;
            }

            // 将页面加入容器
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same page views are reused. destroyItem removes them from the container, so
                // adding one again does not fail on an existing parent.
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        }

        /**
         * Must return 0..2 to stay below getViewTypeCount.
         */
        @Override
        public final int getItemViewType(int position) {
            return messages.get(position).getListType();
        }

        @Override
        public final int getViewTypeCount() {
            return 3;
        }

        /**
         * Shared options show the placeholder while loading, for an empty URL and on failure,
         * cache in memory and on disk, and fade images in over 500 ms.
         */
        public final void loadImage(String url, ImageView imageView) {
            ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
        }
    }
}

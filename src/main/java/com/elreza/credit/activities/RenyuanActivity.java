/*
 * Shows a project's people in a two-tab pager: a flat list of every user, and an expandable list
 * holding the members of the team stored under key -99. The project info and id come from the
 * launching intent. A "type" extra other than -1 turns on selection mode: a static map of chosen
 * users is seeded from the "d" extra, and for type 1 a static id list is filled from the plan in
 * "se". Both fragments look up the same project data by id, mark rows found in either static
 * collection, and refresh each other's adapter through the static pager adapter. Pressing back
 * hands the selection map back in the result intent.
 */
package com.elreza.credit.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elreza.credit.R;
import com.elreza.credit.bean.Aplist;
import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.AAApplication;
import com.elreza.credit.util.LoginTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RenyuanActivity extends BaseStatActivity {

    /**
     * Ids of users already in the plan, filled only for type 1. A new list is assigned only when
     * onCreate runs in selection mode, so it is null until the first such launch. isSelectable
     * treats these ids as not selectable.
     */
    private static List<Integer> selectedUserIds;
    /**
     * Chosen users keyed by user id. The map is static so the static fragment classes and the
     * static accessors share one instance. It is cleared at each selection-mode start.
     */
    static Map<Integer, Renyuan.UserComplemented> selectedUsers = new HashMap<>();
    ViewPager viewPager;
    /**
     * Static so the static fragment adapters can reach their sibling fragment through
     * getExistingFragment.
     */
    static RenyuanPagerAdapter pagerAdapter;
    TabLayout tabLayout;
    ProInfo projectInfo;
    int projectId;
    int currentUserId;
    /**
     * -1 means plain browsing. Any other value enables the check marks and the OK menu, and 1 also
     * loads plan users and shows the group buttons in TeamFragment.
     */
    int pageType;
    /**
     * Created with the activity, but attached to the toolbar only in selection mode.
     */
    private Toolbar.OnMenuItemClickListener menuItemListener = new RenyuanMenuItemClickListener(this);
    private Aplist selectedPlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renyuan);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new RenyuanBackClickListener(this));

        // Both the "pi" and "pid" extras are expected. If either is absent, finish is requested.
        projectInfo = (ProInfo) getIntent().getSerializableExtra("pi");
        projectId = getIntent().getIntExtra("pid", -1);
        if (projectInfo == null || projectId == -1) {
            finish();
        }

        currentUserId = LoginTask.getLoggedInUser().getUser_info().getUser_id();
        pagerAdapter = new RenyuanPagerAdapter(getSupportFragmentManager(), this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 3 is above the pager's 2 pages, so both fragments stay attached. This lets
        // each adapter find the other tab's fragment.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);

        pageType = getIntent().getIntExtra("type", -1);
        if (pageType != -1) {
            toolbar.setOnMenuItemClickListener(menuItemListener);

            // The map is static and outlives the activity, so it is cleared first to stop a
            // previous launch's picks from carrying over.
            selectedUsers.clear();
            selectedUserIds = new ArrayList<>();

            try {
                // The extra is cast to a Map. A value of another type throws, is caught at the
                // outer catch, and leaves the selection empty.
                Serializable userData = getIntent().getSerializableExtra("d");
                if (userData != null) {
                    Map<Integer, Renyuan.UserComplemented> users = (Map<Integer, Renyuan.UserComplemented>) userData;
                    if (!users.isEmpty()) {
                        selectedUsers.putAll(users);
                    }
                }
                // A missing plan, work or user list throws inside the inner try. The exception is
                // logged and the id list stays empty, while the "d" users already copied are kept.
                if (pageType == 1) {
                    selectedPlan = (Aplist) getIntent().getSerializableExtra("se");
                    try {
                        for (Aplist.User userInPlan : selectedPlan.getWork().getUser_list()) {
                            selectedUserIds.add(userInPlan.getUser_id());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after all fields and the adapter are set, so the task can use them.
        new RenyuanLoadTask(this).execute();
    }



    @Override
    public void onBackPressed() {
        // A result is set only in selection mode with at least one user chosen. It is the
        // launching intent with "d" replaced by the current map.
        if (pageType != -1 && !selectedUsers.isEmpty()) {
            setResult(RESULT_OK, getIntent()
                    .putExtra("d", (Serializable) selectedUsers));
        }
        super.onBackPressed();
    }

    public static class StaffFragment extends Fragment {

        public static final String ARG_PAGE_KEY = "ARG_PAGE";
        List<Renyuan.UserComplemented> users;
        StaffAdapter adapter;
        int pageType;
        private int pageId;
        private ProInfo projectInfo;
        private DisplayImageOptions imageOptions;

        /**
         * The id is the project id, which onCreate passes to AAApplication.getProInfo. The type
         * mirrors the activity's pageType.
         */
        public static StaffFragment newInstance(int id, int type) {
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE_KEY, id);
            args.putInt("type", type);

            StaffFragment fragment = new StaffFragment();
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.avatar_def)
                    .showImageForEmptyUri(R.drawable.avatar_def)
                    .showImageOnFail(R.drawable.avatar_def)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500, true, true, false))
                    .build();
            pageId = getArguments().getInt(ARG_PAGE_KEY);
            pageType = getArguments().getInt("type");
            projectInfo = AAApplication.getProInfo(pageId);
            // Every row and both counters are read from this list.
            users = projectInfo.getRenyuan().getUsers();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.activity_renyuan_suoyou, container, false);
            ((TextView) rootView.findViewById(R.id.textView)).setText("总人数：" + users.size());
            ((TextView) rootView.findViewById(R.id.textView1)).setText("在职人数：" + (users.size() - projectInfo.getRenyuan().getLeave()));
            ListView list = (ListView) rootView.findViewById(R.id.list);
            // The saved state is kept so getView can call getLayoutInflater(savedState).
            adapter = new StaffAdapter(getActivity(), savedInstanceState);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new RenyuanItemClickListener(this));
            return rootView;
        }

        public class StaffAdapter extends BaseAdapter {
            /**
             * Gives the listeners created in getView a handle on the owning fragment.
             */
            final StaffFragment fragment = StaffFragment.this;

            private final Bundle savedState;
            private Context context;
            public StaffAdapter(Context context, Bundle savedInstanceState) {
                this.savedState = savedInstanceState;
                this.context = context;
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                try {
                    ((TeamFragment) pagerAdapter
                            .getExistingFragment(1))
                            .adapter.refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Calls only the base method. If it went through the override, each adapter would call
             * the other without end.
             */
            public void refresh() {
                super.notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                return users.size();
            }

            @Override
            public Object getItem(int position) {
                return users.get(position);
            }

            @Override
            public long getItemId(int position) {
                // All rows report id 0, so row ids cannot tell users apart.
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused, so every field below must be set again for the new
                // position.
                if (convertView == null) {
                    convertView = getLayoutInflater(savedState).inflate(R.layout.item_renyuansuoyou, parent, false);
                }
                TextView name = (TextView) convertView.findViewById(R.id.textView);
                TextView time = (TextView) convertView.findViewById(R.id.textView2);
                TextView org = (TextView) convertView.findViewById(R.id.textView3);
                ImageView head = (ImageView) convertView.findViewById(R.id.imageView2);

                ImageLoader.getInstance().displayImage(users.get(position).getUser_heard(), head, imageOptions, new RenyuanAvatarLoadListener(this, head));

                name.setText(users.get(position).getName());
                // These defaults apply to a user who has left: the label stays at its initial
                // text, and the grey background is set in the else branch.
                String teamName = "离职";
                boolean exited = false;
                int statusColor = R.drawable.button_back_green;
                // The row's user id is resolved through the user map to a team id, then through
                // the team map to a team. The team is null when that id has no entry.
                Renyuan.Team team = projectInfo.getRenyuan().getTeamMap()
                        .get(projectInfo.getRenyuan().getUserMap()
                                .get(users.get(position).getUser_id())
                                .getTeam_id());
                // An empty exit time means the user is still present. For example, a join time of
                // "2020-01" with no exit time displays "2020-01 至今".
                if (TextUtils.isEmpty(users.get(position).getExit_time())) {
                    // Only a current member of team -98 gets the blue background. Others stay
                    // green.
                    if (team != null && team.getTeam_id() == -98) {
                        statusColor = R.drawable.button_back_blue;
                    }
                    time.setText(users.get(position).getJoin_time() + " 至今");
                    if (team != null)
                        teamName = team.getTeam_name();
                } else {
                    time.setText(users.get(position).getJoin_time() + " 到 " + users.get(position).getExit_time());
                    exited = true;
                    statusColor = R.drawable.button_back_grey;
                }
                // A current user with no team hides the label, keeping its space. A current user
                // with a team shows the team name. An exited user shows the default text on grey.
                if (team == null && !exited) {
                    org.setVisibility(View.INVISIBLE);
                } else {
                    org.setVisibility(View.VISIBLE);
                    org.setText(teamName);
                    org.setBackgroundResource(statusColor);
                }

                try {
                    // The check mark is set only in selection mode. If selectedUserIds is still
                    // null, the contains call throws, the exception is logged, and the mark keeps
                    // the recycled row's state.
                    if (pageType != -1) {
                        int id = users.get(position).getUser_id();
                        View iv = convertView.findViewById(R.id.iv);
                        if (selectedUsers.containsKey(id) || selectedUserIds.contains(id)) {
                            iv.setVisibility(View.VISIBLE);
                        } else iv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return convertView;
            }
        }
    }

    public static class TeamFragment extends Fragment {

        public static final String ARG_PAGE_KEY = "ARG_PAGE";
        private ProInfo projectInfo;
        int pageId;
        private Map<Integer, Renyuan.Team> teamMap;
        Map<Integer, Renyuan.UserComplemented> userMap;
        private List<Renyuan.UserComplemented> users;
        private Renyuan.Team team;
        TeamExpandableAdapter adapter;
        List<Renyuan.Team.TeamUser> teamUsers;
        int pageType;
        private DisplayImageOptions imageOptions;

        public static TeamFragment newInstance(int id, int type) {
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE_KEY, id);
            args.putInt("type", type);
            TeamFragment fragment = new TeamFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.avatar_def)
                    .showImageForEmptyUri(R.drawable.avatar_def)
                    .showImageOnFail(R.drawable.avatar_def)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500, true, true, false))
                    .build();
            pageId = getArguments().getInt(ARG_PAGE_KEY);
            pageType = getArguments().getInt("type");
            projectInfo = AAApplication.getProInfo(pageId);
            teamMap = projectInfo.getRenyuan().getTeamMap();
            userMap = projectInfo.getRenyuan().getUserMap();
            users = projectInfo.getRenyuan().getUsers();
            // Only the team under key -99 is shown, and its member list backs every child row.
            team = teamMap.get(-99);
            teamUsers = team.getTeam_users();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.activity_renyuan_jiegou, container, false);
            ExpandableListView list = (ExpandableListView) rootView.findViewById(R.id.list);
            // The built-in arrow is removed because getGroupView sets its own arrow image.
            list.setGroupIndicator(null);
            adapter = new TeamExpandableAdapter(getActivity(), savedInstanceState);
            list.setAdapter(adapter);
            list.setOnChildClickListener(new RenyuanChildClickListener(this));

            // Expands every group up front. With getGroupCount returning 1, this expands the
            // single team.
            for (int i = 0; i < adapter.getGroupCount(); i++)
                list.expandGroup(i);

            return rootView;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A screen launched with request code 2 that returns OK closes this activity through
            // onBackPressed, so the selection is returned as well.
            if (requestCode == 2 && resultCode == RESULT_OK)
                getActivity().onBackPressed();
        }

        public class TeamExpandableAdapter extends BaseExpandableListAdapter {
            final TeamFragment fragment = TeamFragment.this;

            private final Bundle savedState;
            private Context context;

            public TeamExpandableAdapter(Context context, Bundle savedInstanceState) {
                this.savedState = savedInstanceState;
                this.context = context;
            }

            @Override
            public void notifyDataSetChanged() {
                // Mirror of StaffAdapter: this also redraws the staff tab, and a missing or
                // mistyped fragment is only logged.
                super.notifyDataSetChanged();
                try {
                    ((StaffFragment) pagerAdapter.getExistingFragment(0)).adapter.refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Calls only the base method, so the two adapters do not call each other endlessly.
             */
            public void refresh() {
                super.notifyDataSetChanged();
            }

            @Override
            public int getGroupCount() {
                return 1;
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                return teamUsers.size();
            }

            @Override
            public Object getGroup(int groupPosition) {
                // The group and child objects are placeholders. The views read team and teamUsers
                // directly.
                return "12";
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return "34";
            }

            @Override
            public long getGroupId(int groupPosition) {
                return groupPosition;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return childPosition;
            }

            /**
             * Ids are positions, which stay stable only while the member list is unchanged.
             */
            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater(savedState).inflate(R.layout.activity_renyuan_jiegou_gro, parent, false);
                }

                ImageView icron = (ImageView) convertView.findViewById(R.id.imageView14);
                TextView name = (TextView) convertView.findViewById(R.id.textView6);

                if (isExpanded) icron.setImageResource(R.drawable.ar_bottom);
                else icron.setImageResource(R.drawable.ar_right);
                // The header shows the team name with its member count. For example, 5 members
                // shows the name followed by "(5)".
                name.setText(team.getTeam_name() + "(" + team.getTeam_users().size() + ")");


                // Only type 1 shows the select-all and deselect-all buttons. Both listeners get
                // this adapter so they can refresh the lists.
                if (pageType == 1) {
                    convertView.findViewById(R.id.ll).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.b1).setOnClickListener(new SelectAllClickListener(this));
                    convertView.findViewById(R.id.b2).setOnClickListener(new DeselectAllClickListener(this));
                }

                return convertView;
            }

            @Override
            public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater(savedState).inflate(R.layout.activity_renyuan_jiegou_chi, parent, false);
                }

                ImageView userIcon = (ImageView) convertView.findViewById(R.id.imageView2);
                ImageView icron = (ImageView) convertView.findViewById(R.id.iv1);

                // The user's record is found by the member's user id. The icon appears, with a
                // listener holding the row position, only when that user manages at least one
                // team.
                List<Integer> manages = userMap.get(teamUsers.get(childPosition).getUser_id()).getManageTeamIds();
                if (manages != null && !manages.isEmpty()) {
                    icron.setVisibility(View.VISIBLE);
                    icron.setOnClickListener(new TeamOrgClickListener(this, childPosition));
                } else icron.setVisibility(View.INVISIBLE);

                TextView name = (TextView) convertView.findViewById(R.id.textView6);
                ImageLoader.getInstance().displayImage(userMap.get(teamUsers.get(childPosition).getUser_id()).getUser_heard(), userIcon,
                        imageOptions, new TeamAvatarLoadListener(this, userIcon));

                Renyuan.UserComplemented user = userMap.get(teamUsers.get(childPosition).getUser_id());
                name.setText(user.getName());
                // The bottom line v1 shows only under the last child.
                if (isLastChild) {
                    convertView.findViewById(R.id.v1).setVisibility(View.VISIBLE);
                } else convertView.findViewById(R.id.v1).setVisibility(View.INVISIBLE);

                try {
                    if (pageType != -1) {
                        int id = user.getUser_id();
                        View iv = convertView.findViewById(R.id.iv);
                        // Same rule as the staff list, but here unchecked rows use INVISIBLE
                        // rather than GONE.
                        if (selectedUsers.containsKey(id) || selectedUserIds.contains(id)) {
                            iv.setVisibility(View.VISIBLE);
                        } else iv.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return convertView;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
            }
        }
    }

    public class RenyuanPagerAdapter extends FragmentPagerAdapter {

        final int pageCount = 2;
        /**
         * Titles are indexed by position, so they must match the order in getItem.
         */
        private String[] titles = {"所有人员", "人员组织结构"};
        private Context context;

        public RenyuanPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        /**
         * Position 0 builds the all-users list and 1 builds the team list. Any other position
         * falls back to the all-users list.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = StaffFragment.newInstance(projectId, pageType);
                    break;
                case 1:
                    fragment = TeamFragment.newInstance(projectId, pageType);
                    break;
                default:
                    fragment = StaffFragment.newInstance(projectId, pageType);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * instantiateItem returns the fragment the manager already holds for this position, or
         * builds one through getItem. If it throws, null is returned and the caller's cast or
         * field access fails inside its own catch.
         */
        public Fragment getExistingFragment(int position) {
            Fragment fragment = null;
            try {
                fragment = (Fragment) this.instantiateItem(viewPager, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fragment;
        }
    }

    /**
     * Returns false for a user who has left, a user in team -98, or an id already in the plan;
     * otherwise true. For example, a current member of team 7 not in the plan is selectable. If
     * the checks throw, such as from a null id list, the exception is logged and true is returned.
     */
    public static boolean isSelectable(Renyuan.UserComplemented user) {
        try {
            if (!TextUtils.isEmpty(user.getExit_time())
                    || user.getTeam_id() == -98 || selectedUserIds.contains(user.getUser_id()))
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * These return the live static collections, so a caller's changes are seen by both lists.
     */
    public static Map<Integer, Renyuan.UserComplemented> getSelectedUsers() {return selectedUsers;}
    public static List<Integer> getSelectedUserIds() {return selectedUserIds;}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean retValue = false;
        // The OK menu appears only in selection mode. Returning false shows no options menu in
        // browsing mode.
        if (pageType != -1) {
            getMenuInflater().inflate(R.menu.menu_ok, menu);
            retValue = true;
        }
        return retValue;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same rule as in TeamFragment: an OK result for request 2 ends this screen through
        // onBackPressed, which also returns the selection.
        if (requestCode == 2 && resultCode == RESULT_OK)
            onBackPressed();
    }
}

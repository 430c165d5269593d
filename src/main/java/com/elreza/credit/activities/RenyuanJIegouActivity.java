/*
 * Shows the teams a given user manages as an expandable list, with one group per managed team and
 * one child per team member, drawn from the project's Renyuan data held by AAApplication. With the
 * extra "type" at -1 the list only browses and opens user details; with 1 or 2 it picks users into
 * RenyuanActivity's selection, and each row's check mark follows that selection. In pick mode
 * onCreate may at once push another instance of itself for the next user in the "msd" chain. Each
 * instance finishes when the one above it returns RESULT_OK, so confirming on the top screen
 * unwinds the whole stack.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elreza.credit.R;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.AAApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 组织结构：某个管理者所管理的团队及其人员
 */
public class RenyuanJIegouActivity extends BaseStatActivity {

    /**
     * -1 browses, 1 is multi-pick (toggle, select-all, deselect-all), 2 is single pick (replace);
     * the adapter and both click listeners read it.
     */
    int selectMode;
    int projectId;
    /**
     * Team id to team, taken from the project's Renyuan; children are looked up here through
     * groupIndexes.
     */
    Map<Integer, Renyuan.Team> teams;
    /**
     * Ids of the teams the manager manages, one per group in display order; never null after
     * onCreate.
     */
    List<Integer> groupIndexes;
    /**
     * User id to user; team members carry only an id, so names, avatars and managed teams come
     * from here.
     */
    Map<Integer, Renyuan.UserComplemented> users;
    RenyuanTeamAdapter adapter;
    private DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renyuanjiegou);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new RenyuanJiegouBackClickListener(this));

        // Extras: pid picks the project, type the mode, id the manager whose teams are shown, and
        // ms and msd the position along the chain.
        projectId = getIntent().getIntExtra("pid", -1);
        selectMode = getIntent().getIntExtra("type", -1);
        // The confirm item is only wired in pick mode; onCreateOptionsMenu likewise inflates it
        // only then.
        if (selectMode != -1)
            toolbar.setOnMenuItemClickListener(new RenyuanJiegouMenuItemClickListener(this));

        Renyuan renyuan = AAApplication.getProInfo(projectId).getRenyuan();
        teams = renyuan.getTeamMap();
        users = renyuan.getUserMap();
        Renyuan.UserComplemented manager = users.get(getIntent().getIntExtra("id", -1));
        getSupportActionBar().setTitle(manager.getName());
        // A manager with no team list gets an empty list, so the adapter reports zero groups
        // instead of failing.
        groupIndexes = manager.getManageTeamIds() == null ? new ArrayList<Integer>() : manager.getManageTeamIds();

        // Avatars fall back to avatar_def while loading, for an empty URL and on failure, and are
        // cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar_def)
                .showImageForEmptyUri(R.drawable.avatar_def)
                .showImageOnFail(R.drawable.avatar_def)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        ExpandableListView list = (ExpandableListView) findViewById(R.id.list);
        // Removes the default arrow; getGroupView draws its own ar_bottom or ar_right icon.
        list.setGroupIndicator(null);
        adapter = new RenyuanTeamAdapter();
        list.setAdapter(adapter);
        list.setOnChildClickListener(new RenyuanJiegouChildClickListener(this));
        // Groups are expanded after setAdapter, since the group count is known only once the
        // adapter is attached.
        for (int i = 0; i < adapter.getGroupCount(); i++)
            list.expandGroup(i);

        // 选人时沿上级链（msd）逐层展开：多选到自己管理的一层，单选到自己上级所在的一层
        int ms = getIntent().getIntExtra("ms", 0);
        List<Integer> msd = (List<Integer>) getIntent().getSerializableExtra("msd");
        // msd is the chain of user ids and ms this screen's position in it. The bound is
        // msd.size() in multi-pick and msd.size() - 2 otherwise: with five ids and single pick,
        // screens at ms 0 and 1 open the next (1 < 3, 2 < 3) but ms 2 stops (3 < 3 fails); in
        // multi-pick ms 3 still opens ms 4. The next user must also manage at least one team.
        if (msd != null && ms + 1 < msd.size() - (selectMode == 1 ? 0 : 2)
                && users.get(msd.get(ms + 1)).getManageTeamIds() != null
                && !users.get(msd.get(ms + 1)).getManageTeamIds().isEmpty())
            startActivityForResult(new Intent(this, RenyuanJIegouActivity.class)
                    .putExtra("pid", projectId)
                    .putExtra("id", msd.get(ms + 1))
                    .putExtra("type", selectMode)
                    .putExtra("ms", ms + 1)
                    .putExtra("msd", (Serializable) msd), 2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In browse mode no menu is shown.
        if (selectMode == -1)
            return false;
        getMenuInflater().inflate(R.menu.menu_ok, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 下一层已确认选择，逐层关闭
        if (requestCode == 2 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Groups follow groupIndexes positions and children follow the team's member list; row ids are
     * just the positions.
     */
    public class RenyuanTeamAdapter extends BaseExpandableListAdapter {

        /**
         * Reference to the enclosing activity for code that is handed the adapter instead of the
         * activity.
         */
        final RenyuanJIegouActivity outer = RenyuanJIegouActivity.this;

        @Override
        public int getGroupCount() {
            return groupIndexes.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getGroup(groupPosition).getTeam_users().size();
        }

        @Override
        public Renyuan.Team getGroup(int groupPosition) {
            return teams.get(groupIndexes.get(groupPosition));
        }

        @Override
        public Renyuan.Team.TeamUser getChild(int groupPosition, int childPosition) {
            return getGroup(groupPosition).getTeam_users().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Rows are reused when the list passes convertView and inflated only when it is null.
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.activity_renyuan_jiegou_gro, parent, false);
            Renyuan.Team team = getGroup(groupPosition);
            ((ImageView) convertView.findViewById(R.id.imageView14)).setImageResource(isExpanded ? R.drawable.ar_bottom : R.drawable.ar_right);
            ((TextView) convertView.findViewById(R.id.textView6)).setText(team.getTeam_name() + "(" + team.getTeam_users().size() + ")");
            // Only multi-pick shows the group's ll bar, where b1 and b2 get select-all and
            // deselect-all listeners built with this adapter and the team's member list.
            if (selectMode == 1) {
                convertView.findViewById(R.id.ll).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.b1).setOnClickListener(new RenyuanSelectAllClickListener(this, team.getTeam_users()));
                convertView.findViewById(R.id.b2).setOnClickListener(new RenyuanDeselectAllClickListener(this, team.getTeam_users()));
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.activity_renyuan_jiegou_chi, parent, false);
            Renyuan.UserComplemented user = users.get(getChild(groupPosition, childPosition).getUser_id());

            ImageView avatar = (ImageView) convertView.findViewById(R.id.imageView2);
            ImageLoader.getInstance().displayImage(user.getUser_heard(), avatar, imageOptions, new AvatarLoadListener(this, avatar));
            ((TextView) convertView.findViewById(R.id.textView6)).setText(user.getName());

            View open = convertView.findViewById(R.id.iv1);
            // The drill-down button shows only for members who manage at least one team; INVISIBLE
            // keeps its space so rows stay aligned.
            if (user.getManageTeamIds() != null && !user.getManageTeamIds().isEmpty()) {
                open.setVisibility(View.VISIBLE);
                open.setOnClickListener(new RenyuanOpenUserClickListener(this, user));
            } else open.setVisibility(View.INVISIBLE);

            // The v1 view shows only under a group's last child.
            convertView.findViewById(R.id.v1).setVisibility(isLastChild ? View.VISIBLE : View.INVISIBLE);
            if (selectMode != -1) {
                // A member counts as picked if present in the selection map or in the optional
                // list of already-chosen ids, which may be null.
                boolean picked = RenyuanActivity.getSelectedUsers().containsKey(user.getUser_id())
                        || (RenyuanActivity.getSelectedUserIds() != null && RenyuanActivity.getSelectedUserIds().contains(user.getUser_id()));
                convertView.findViewById(R.id.iv).setVisibility(picked ? View.VISIBLE : View.INVISIBLE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}

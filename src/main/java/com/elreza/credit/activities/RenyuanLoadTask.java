/*
 * Loads project personnel in the background through ProjectUserLoader, then on the UI thread
 * attaches the pager adapter and tabs. In a selection mode it also builds the chain of managers
 * from the top of the hierarchy down to the current user, and may open RenyuanJIegouActivity with
 * that chain so the structure screen starts expanded along it. A failed load closes the activity.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.ProjectUserLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 人员信息加载任务
 */
class RenyuanLoadTask extends AsyncTask<Void, Void, Boolean> {
	final RenyuanActivity activity;

	public Renyuan renyuan;

	RenyuanLoadTask(RenyuanActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return loadData(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showLoaded(result);
	}

	/**
	 * 加载数据
	 */
	protected Boolean loadData(Void... params) {
		// projectId and currentUserId are read from the activity, and the loader's boolean becomes
		// the value showLoaded receives.
		return ProjectUserLoader.loadProjectUsers(activity,
				activity.projectId, activity.currentUserId);
	}

	/**
	 * 加载完成，显示界面
	 */
	protected void showLoaded(Boolean loaded) {
		if (loaded) {
			// 初始化界面
			activity.viewPager.setAdapter(RenyuanActivity.pagerAdapter);
			activity.tabLayout.setupWithViewPager(activity.viewPager);

			if (activity.pageType != -1) { //如果是选人界面
				activity.viewPager.setCurrentItem(1); // 显示团队界面
				// 生成组织架构的展开数据（从第一层开始）
				List<Integer> msd = new ArrayList<Integer>();

				int currentUserId = activity.currentUserId;
				Map<Integer, Renyuan.UserComplemented> userMap = activity.projectInfo
						.getRenyuan().getUserMap();
				Map<Integer, Renyuan.Team> teamMap = activity.projectInfo
						.getRenyuan().getTeamMap();
				msd.add(currentUserId); // 包括自己
				// Walks upward: each pass looks up the user's team and puts that team's manager at
				// the front, stopping at team id -99. Example: user 7 in team 3 managed by 5, with
				// 5 in team -99, gives msd [5, 7]. Every user and team on the path must be present
				// in the maps.
				while (true) {
					int currentTeamId = userMap.get(currentUserId).getTeam_id();
					if (currentTeamId != -99) { // 上一级存在
						currentUserId = teamMap.get(currentTeamId)
								.getTeam_manager();
						msd.add(0, currentUserId);
					} else { // 最顶层
						break;
					}
				}

				// 跳转到人员结构界面
				switch (activity.pageType) {
				// Type 1 always opens the structure screen at the top manager msd.get(0), with ms
				// 0, the full chain and request code 2.
				case 1:
					activity.startActivityForResult(new Intent(activity,
							RenyuanJIegouActivity.class).putExtra(
							"pid", activity.projectId).putExtra(
							"id", msd.get(0)).putExtra(
							"type", activity.pageType).putExtra(
							"ms", 0).putExtra(
							"msd", (Serializable) msd),
							2);
					break;
				case 2:
					// Type 2 opens it only when the chain has more than two entries; with [5, 7]
					// the team page stays in front.
					if (msd.size() > 2) { // 大于两层，有上级
						activity.startActivityForResult(new Intent(activity,
								RenyuanJIegouActivity.class).putExtra(
								"pid", activity.projectId)
										.putExtra("id", msd.get(0))
										.putExtra("type", activity.pageType)
										.putExtra("ms", 0)
										.putExtra("msd",
												(Serializable) msd),
								2);
					}
					break;
				}
			}

		} else { // 加载失败，关闭界面
			activity.finish();
		}
	}
}

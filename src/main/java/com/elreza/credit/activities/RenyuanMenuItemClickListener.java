/*
 * Closes the personnel screen through onBackPressed when the toolbar's action_edit item is tapped;
 * every menu click, handled or not, returns true as consumed.
 */
package com.elreza.credit.activities;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.elreza.credit.R;

/**
 * 菜单按钮点击事件监听器
 */
class RenyuanMenuItemClickListener implements
		Toolbar.OnMenuItemClickListener {
	final RenyuanActivity activity;

	RenyuanMenuItemClickListener(RenyuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// 关闭界面
		switch (item.getItemId()) {
		case R.id.action_edit:
			activity.onBackPressed();
			break;
		}
		return true;
	}
}

/*
 * Fetches one page of the current user's works for a project in the background and merges it into
 * the hosting fragment's list. loadWorks runs off the main thread, parses the JSON into
 * host.aplist and records the next page token. onWorksLoaded then appends the works, refreshes the
 * adapter and adds or removes the load-more footer. All of the state it reads and writes lives on
 * the host fragment.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elreza.credit.bean.Aplist;
import com.elreza.credit.bean.Renyuan;
import com.elreza.credit.util.CommonUtils;

import java.lang.reflect.Type;
import java.net.URLEncoder;

class LoadWorksTask extends AsyncTask<Void, Void, Boolean> {
	public Renyuan person;
	final ArApplyActivity.MyWorkFragment host;

	LoadWorksTask(ArApplyActivity.MyWorkFragment host) {
		this.host = host;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return loadWorks(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		 onWorksLoaded(result);
	}

	protected Boolean loadWorks(Void... arg0) {
		try {
			// The timestamp in the r parameter makes each request URL distinct.
			String resp = CommonUtils.fetchUrl("http://api.example:3000/v1/project/my_works?project_id="
					+ host.projectId + "&user_name="
					+ URLEncoder.encode(host.sessionInfo[1]) + "&passwd="
					+ URLEncoder.encode(host.sessionInfo[2]) + "&r="
					+ System.currentTimeMillis());
			if (TextUtils.isEmpty(resp))
				return false;
			Gson gson = new Gson();
			Type type = new MyWorkTypeToken(this).getType();
			host.aplist = gson.fromJson(resp, type);
			// Only a code of "0" counts as success, yet host.aplist has already been replaced by
			// then even when the code is different.
			if (!"0".equals(host.aplist.getCode())) {
				return false;
			}
			host.nextPage = host.aplist.getNext_page();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	protected void onWorksLoaded(Boolean isSucced) {
		if (isSucced) {
			host.works.addAll(host.aplist.getWorks());
			host.adapter.notifyDataSetChanged();
			if (!TextUtils.isEmpty(host.nextPage)
					&& host.listView.getFooterViewsCount() < 1) {
				host.listView.addFooterView(host.footerView);
			}
			host.showProgress(false);
		} else {
			Toast.makeText(host.getActivity(), "我的工作信息获取失败！",
					Toast.LENGTH_SHORT).show();
			host.showProgress(false);
		}
		// This runs on both the success and failure paths, so the footer is dropped once no next
		// page remains.
		if (TextUtils.isEmpty(host.nextPage)
				&& host.listView.getFooterViewsCount() > 0) {
			host.listView.removeFooterView(host.footerView);
		}
	}
}

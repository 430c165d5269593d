/*
 * Logs in again in the background with the stored userInfo credentials, unless the first entry is
 * "-1". It always returns false and adds no onPostExecute step.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;

class HomeLocationTask extends AsyncTask<Void, Void, Boolean> {
	final HomeActivity activity;
	int count = 0;
	
	HomeLocationTask(HomeActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		if(!"-1".equals(activity.userInfo[0])){
			com.elreza.credit.util.LoginTask.login(activity, activity.userInfo[1], activity.userInfo[2]);
		}
		return false;
	}
	
}

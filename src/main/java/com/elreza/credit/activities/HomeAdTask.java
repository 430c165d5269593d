/*
 * Loads the home ad in the background and displays its image. doInBackground gets the ad JSON
 * through CommonUtils.downloadAndReadCached and parses it into the public ad field with
 * AdTypeToken. onPostExecute uses ad only when parsing reported success.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elreza.credit.bean.Ad1;
import com.elreza.credit.util.CommonUtils;

import java.lang.reflect.Type;

class HomeAdTask extends AsyncTask<Void, Void, Boolean> {
	final HomeActivity activity;
	public Ad1 ad;
	
	HomeAdTask(HomeActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result = false;
		
		try {
			// The timestamp makes the request URL unique. The other arguments go to
			// downloadAndReadCached as they stand.
			String responseString = CommonUtils.downloadAndReadCached(activity, "http://www.app-server.example:3000/v1/common/ad?r=" + System.currentTimeMillis(), activity.adUrl, 10000, "ad");
			// If autoNavigate is false, nothing is parsed and result stays false.
			if(!TextUtils.isEmpty(responseString) && activity.autoNavigate){
				com.google.gson.Gson gson = new com.google.gson.Gson();
				Type ty = new AdTypeToken(this).getType();
		    	ad = gson.fromJson(responseString, ty);
				// Only a code of "0" counts as success. The parsed ad stays in the field even when
				// the code differs.
				if("0".equals(ad.getCode())){
					result = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(Boolean result){
		// autoNavigate is checked again because it may have changed while the task ran.
		if(activity.autoNavigate){
			try{
				if(result){
					// Shows the ad's URL in adImageView, using the activity's image options.
					ImageLoader.getInstance().displayImage(ad.getAd().getUrl(), activity.adImageView, activity.imageOptions);
				}
			}catch(Exception ex2){
				ex2.printStackTrace();
			}
		}
	}
}

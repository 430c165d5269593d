/*
 * Gives Gson the Ad1 target type so HomeAdTask can turn the ad response into an Ad1.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Ad1;

class AdTypeToken extends com.google.gson.reflect.TypeToken<Ad1> {
	final HomeAdTask task;
	
	AdTypeToken(HomeAdTask task){
		super();
		this.task = task;
	}
}

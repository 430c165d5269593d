/*
 * Gson type token for an Aplist that also keeps a reference to its LoadWorksTask.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Aplist;

class MyWorkTypeToken extends com.google.gson.reflect.TypeToken<Aplist> {
	final LoadWorksTask loadWorksTask;

	MyWorkTypeToken(LoadWorksTask loadWorksTask) {
		this.loadWorksTask = loadWorksTask;
	}
}

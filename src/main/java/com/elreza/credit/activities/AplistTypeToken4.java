package com.elreza.credit.activities;

import com.elreza.credit.bean.Aplist;

class AplistTypeToken4 extends com.google.gson.reflect.TypeToken<Aplist> {
	final LoadWorksTask loadWorksTask;

	AplistTypeToken4(LoadWorksTask loadWorksTask) {
		this.loadWorksTask = loadWorksTask;
	}
}

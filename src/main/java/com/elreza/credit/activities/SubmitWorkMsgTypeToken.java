package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class SubmitWorkMsgTypeToken extends com.google.gson.reflect.TypeToken<Msg> {
	final SubmitWorkTask task;
	
	SubmitWorkMsgTypeToken(SubmitWorkTask task){
		super();
		this.task = task;
	}
}

package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class SubmitWorkMsgTypeToken extends com.c.a.c.a_2<Msg> {
	final SubmitWorkTask task;
	
	SubmitWorkMsgTypeToken(SubmitWorkTask task){
		super();
		this.task = task;
	}
}

package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class ForgetResetMsgTypeToken extends com.c.a.c.a_2<Msg> {
	final ForgetActivity.ModifyPasswordTask task;

	ForgetResetMsgTypeToken(ForgetActivity.ModifyPasswordTask task){
		super();
		this.task = task;
	}
}

package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class ForgetVerifyMsgTypeToken extends com.c.a.c.a_2<Msg> {
	final ForgetActivity.ResetPasswordTask task;

	ForgetVerifyMsgTypeToken(ForgetActivity.ResetPasswordTask task){
		super();
		this.task = task;
	}
}

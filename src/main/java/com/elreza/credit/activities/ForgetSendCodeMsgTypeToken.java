package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class ForgetSendCodeMsgTypeToken extends com.c.a.c.a_2<Msg> {
	final ForgetActivity.SendSmsTask task;
	
	ForgetSendCodeMsgTypeToken(ForgetActivity.SendSmsTask task){
		super();
		this.task = task;
	}
}

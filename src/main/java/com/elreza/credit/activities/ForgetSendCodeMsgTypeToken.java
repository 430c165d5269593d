/*
 * Gives Gson the Msg target type for parsing the SendSmsTask response.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class ForgetSendCodeMsgTypeToken extends com.google.gson.reflect.TypeToken<Msg> {
	final ForgetActivity.SendSmsTask task;
	
	ForgetSendCodeMsgTypeToken(ForgetActivity.SendSmsTask task){
		super();
		this.task = task;
	}
}

/*
 * Gives Gson the Msg target type for parsing the response in ResetPasswordTask.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class ForgetVerifyMsgTypeToken extends com.google.gson.reflect.TypeToken<Msg> {
	final ForgetActivity.ResetPasswordTask task;

	ForgetVerifyMsgTypeToken(ForgetActivity.ResetPasswordTask task){
		super();
		this.task = task;
	}
}

/*
 * Gives Gson the Msg target type for parsing the response in ModifyPasswordTask.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class ForgetResetMsgTypeToken extends com.google.gson.reflect.TypeToken<Msg> {
	final ForgetActivity.ModifyPasswordTask task;

	ForgetResetMsgTypeToken(ForgetActivity.ModifyPasswordTask task){
		super();
		this.task = task;
	}
}

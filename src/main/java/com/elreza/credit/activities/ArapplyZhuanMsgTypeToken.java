/*
 * TypeToken subclass with Msg as its argument, whose getType() lets Gson parse the submit reply as
 * Msg.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class ArapplyZhuanMsgTypeToken extends com.google.gson.reflect.TypeToken<Msg> {
	final ArapplyZhuanSubmitTask task;
	
	ArapplyZhuanMsgTypeToken(ArapplyZhuanSubmitTask task){
		super();
		this.task = task;
	}
}

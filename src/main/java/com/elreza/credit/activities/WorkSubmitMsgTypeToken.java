/*
 * Gson type token giving the Msg type that WorkSubmitTask parses its response into; outer is only
 * stored.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

/**
 * 数据类型
 */
class WorkSubmitMsgTypeToken extends com.google.gson.reflect.TypeToken<Msg> {
	final WorkSubmitTask outer;

	WorkSubmitMsgTypeToken(WorkSubmitTask outer) {
		this.outer = outer;
	}
}

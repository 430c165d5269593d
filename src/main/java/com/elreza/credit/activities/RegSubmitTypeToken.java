/*
 * Gson type token whose getType() gives Msg for RegisterTask; the owner reference is stored but
 * not read here.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

/**
 * 注册返回消息类型
 */
class RegSubmitTypeToken extends com.google.gson.reflect.TypeToken<Msg> {
	final RegActivity.RegisterTask owner;

	RegSubmitTypeToken(RegActivity.RegisterTask owner) {
		this.owner = owner;
	}
}

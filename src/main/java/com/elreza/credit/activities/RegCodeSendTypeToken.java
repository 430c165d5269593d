/*
 * Gson type token whose getType() gives Msg; the owning SendSmsTask is stored but not read here.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class RegCodeSendTypeToken extends com.google.gson.reflect.TypeToken<Msg> {
	final RegActivity.SendSmsTask owner;

	RegCodeSendTypeToken(RegActivity.SendSmsTask owner) {
		this.owner = owner;
	}
}

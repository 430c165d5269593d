package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class RegCodeSendTypeToken extends com.c.a.c.a_2<Msg> {
	final RegActivity.SendSmsTask owner;

	RegCodeSendTypeToken(RegActivity.SendSmsTask owner) {
		this.owner = owner;
	}
}

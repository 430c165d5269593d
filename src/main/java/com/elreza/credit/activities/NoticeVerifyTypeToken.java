package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class NoticeVerifyTypeToken extends com.c.a.c.a_2<Msg> {
    final NoticeVerifyTask owner;

    NoticeVerifyTypeToken(NoticeVerifyTask task) {
        owner = task;
    }
}

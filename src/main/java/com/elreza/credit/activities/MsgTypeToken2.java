package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class MsgTypeToken2 extends com.c.a.c.a_2<Msg> {

    final UserDetailActivity.UploadAvatarTask owner;

    MsgTypeToken2(UserDetailActivity.UploadAvatarTask owner) {
        this.owner = owner;
    }
}

package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class MsgTypeToken2 extends com.google.gson.reflect.TypeToken<Msg> {

    final UserDetailActivity.UploadAvatarTask owner;

    MsgTypeToken2(UserDetailActivity.UploadAvatarTask owner) {
        this.owner = owner;
    }
}

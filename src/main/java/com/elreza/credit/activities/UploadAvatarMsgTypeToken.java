package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

/**
 * Subclassing TypeToken records Msg as the type argument, which Gson reads to parse JSON into Msg.
 */
class UploadAvatarMsgTypeToken extends com.google.gson.reflect.TypeToken<Msg> {

    final UserDetailActivity.UploadAvatarTask owner;

    UploadAvatarMsgTypeToken(UserDetailActivity.UploadAvatarTask owner) {
        this.owner = owner;
    }
}

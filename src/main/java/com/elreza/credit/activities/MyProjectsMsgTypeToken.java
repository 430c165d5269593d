/*
 * Gson type token used by the my-projects loader to parse its response into Msg.
 */
package com.elreza.credit.activities;

import com.google.gson.reflect.TypeToken;
import com.elreza.credit.bean.Msg;

class MyProjectsMsgTypeToken extends TypeToken<Msg> {

    final LoadMyProjectsTask task;

    MyProjectsMsgTypeToken(LoadMyProjectsTask task) {
        this.task = task;
    }

}

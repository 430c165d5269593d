/*
 * Gson type token that lets the project-change task parse a response body into a Msg object.
 */
package com.elreza.credit.activities;

import com.google.gson.reflect.TypeToken;
import com.elreza.credit.bean.Msg;

class ChangeProjectMsgTypeToken extends TypeToken<Msg> {

    final ChangeProjectTask task;

    ChangeProjectMsgTypeToken(ChangeProjectTask task) {
        this.task = task;
    }

}

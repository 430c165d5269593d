/*
 * Gson type token for Msg, used by ApplyJoinTask to parse the join reply.
 */
package com.elreza.credit.activities;

import com.google.gson.reflect.TypeToken;
import com.elreza.credit.bean.Msg;

class ApplyJoinTypeToken extends TypeToken<Msg> {
    final ApplyJoinTask outer;

    ApplyJoinTypeToken(ApplyJoinTask outer) {this.outer = outer;}
}

/*
 * Gson type token for ScoreDetail, used by ScoreDetailMoreTask to parse each further page reply.
 */
package com.elreza.credit.activities;

import com.google.gson.reflect.TypeToken;
import com.elreza.credit.bean.ScoreDetail;

class ScoreDetailMoreTypeToken extends TypeToken<ScoreDetail> {
    final ScoreDetailMoreTask outer;

    ScoreDetailMoreTypeToken(ScoreDetailMoreTask outer) {this.outer = outer;}
}

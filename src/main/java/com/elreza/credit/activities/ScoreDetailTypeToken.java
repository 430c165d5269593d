/*
 * Gson type token for ScoreDetail, used by ScoreDetailLoadTask to parse the first page reply.
 */
package com.elreza.credit.activities;

import com.google.gson.reflect.TypeToken;
import com.elreza.credit.bean.ScoreDetail;

class ScoreDetailTypeToken extends TypeToken<ScoreDetail> {
    final ScoreDetailLoadTask outer;

    ScoreDetailTypeToken(ScoreDetailLoadTask outer) {this.outer = outer;}
}

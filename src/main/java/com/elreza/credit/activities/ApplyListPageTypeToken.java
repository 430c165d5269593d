/*
 * Subclasses Gson's TypeToken with Aplist as its argument, so getType() returns Aplist for
 * parsing.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Aplist;

/**
 * 工作申请列表的解析类型
 */
class ApplyListPageTypeToken extends com.google.gson.reflect.TypeToken<Aplist> {

    final LoadAplistTask owner;

    ApplyListPageTypeToken(LoadAplistTask owner) {
        this.owner = owner;
    }
}

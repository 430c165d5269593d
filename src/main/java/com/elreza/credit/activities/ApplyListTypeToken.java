/*
 * TypeToken subclass fixed to Aplist; its getType() tells Gson to parse the reply as Aplist.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Aplist;

/**
 * 工作申请列表的解析类型
 */
class ApplyListTypeToken extends com.google.gson.reflect.TypeToken<Aplist> {

    final ApplyListLoadTask owner;

    ApplyListTypeToken(ApplyListLoadTask owner) {
        this.owner = owner;
    }
}

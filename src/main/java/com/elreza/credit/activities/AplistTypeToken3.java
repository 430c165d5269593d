package com.elreza.credit.activities;

import com.elreza.credit.bean.Aplist;

/**
 * 工作申请列表的解析类型
 */
class AplistTypeToken3 extends com.google.gson.reflect.TypeToken<Aplist> {

    final ApplyListLoadTask owner;

    AplistTypeToken3(ApplyListLoadTask owner) {
        this.owner = owner;
    }
}

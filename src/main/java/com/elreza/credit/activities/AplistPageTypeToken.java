package com.elreza.credit.activities;

import com.elreza.credit.bean.Aplist;

/**
 * 工作申请列表的解析类型
 */
class AplistPageTypeToken extends com.google.gson.reflect.TypeToken<Aplist> {

    final LoadAplistTask owner;

    AplistPageTypeToken(LoadAplistTask owner) {
        this.owner = owner;
    }
}

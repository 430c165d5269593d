package com.elreza.credit.activities;

import com.elreza.credit.bean.User;

class UserInfoTypeToken extends com.c.a.c.a_2<User> {
    final UserInfoLoadTask task;

    UserInfoTypeToken(UserInfoLoadTask task) {
        this.task = task;
    }
}

package com.elreza.credit.util;

import com.elreza.credit.bean.User;

class UserTypeToken extends com.c.a.c.a_2<User> {
    final LoginTask loginTask;

    UserTypeToken(LoginTask loginTask) {
        this.loginTask = loginTask;
    }
}

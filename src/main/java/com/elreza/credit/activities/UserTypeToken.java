package com.elreza.credit.activities;

import com.elreza.credit.bean.User;

class UserTypeToken extends com.c.a.c.a_2<User> {

    final EditUserTask owner;

    UserTypeToken(EditUserTask owner) {
        this.owner = owner;
    }
}

package com.elreza.credit.activities;

import com.elreza.credit.bean.User;

class UserTypeToken extends com.google.gson.reflect.TypeToken<User> {

    final EditUserTask owner;

    UserTypeToken(EditUserTask owner) {
        this.owner = owner;
    }
}

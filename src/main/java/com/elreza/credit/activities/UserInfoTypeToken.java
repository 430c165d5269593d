/*
 * Gson type token that lets UserInfoLoadTask parse the user reply into a User.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.User;

class UserInfoTypeToken extends com.google.gson.reflect.TypeToken<User> {
    final UserInfoLoadTask task;

    UserInfoTypeToken(UserInfoLoadTask task) {
        this.task = task;
    }
}

/*
 * Gson type token that LoginTask uses to parse its login reply into a User.
 */
package com.elreza.credit.util;

import com.elreza.credit.bean.User;

class UserTypeToken extends com.google.gson.reflect.TypeToken<User> {
    final LoginTask loginTask;

    UserTypeToken(LoginTask loginTask) {
        this.loginTask = loginTask;
    }
}

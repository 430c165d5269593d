/*
 * Gson type token that fixes User as the parse target, and which keeps the EditUserTask that made
 * it.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.User;

class EditUserTypeToken extends com.google.gson.reflect.TypeToken<User> {

    final EditUserTask owner;

    EditUserTypeToken(EditUserTask owner) {
        this.owner = owner;
    }
}

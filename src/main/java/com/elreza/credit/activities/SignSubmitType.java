/*
 * Builds a Gson type token for Msg and keeps the SignSubmitTask it was created with.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

/**
 * Subclassing TypeToken lets Gson read Msg from the generic superclass at runtime.
 */
class SignSubmitType extends com.google.gson.reflect.TypeToken<Msg> {
    private final SignSubmitTask task;

    SignSubmitType(SignSubmitTask signSubmitTask) {
        this.task = signSubmitTask;
    }
}

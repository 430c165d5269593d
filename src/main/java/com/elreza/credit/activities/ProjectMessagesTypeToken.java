/*
 * Subclasses Gson's TypeToken with Messages fixed as the argument, so getType gives the type the
 * first project-message load parses into.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class ProjectMessagesTypeToken extends com.google.gson.reflect.TypeToken<Messages> {
    final LoadProjectMessagesTask task;

    ProjectMessagesTypeToken(LoadProjectMessagesTask task) {
        this.task = task;
    }
}

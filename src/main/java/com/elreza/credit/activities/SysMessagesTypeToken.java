/*
 * Subclasses Gson's TypeToken with Messages fixed as its argument, so getType gives the first
 * system-message load's parse target.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Messages;

class SysMessagesTypeToken extends com.google.gson.reflect.TypeToken<Messages> {
    final LoadSysMessagesTask task;

    SysMessagesTypeToken(LoadSysMessagesTask task) {
        this.task = task;
    }
}

/*
 * Subclassing Gson's TypeToken keeps Notice available at runtime for generic deserialization.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Notice;

class NoticePageTypeToken extends com.google.gson.reflect.TypeToken<Notice> {
    /**
     * Set only by the constructor, then never reassigned.
     */
    final NoticePageTask owner;

    NoticePageTypeToken(NoticePageTask task) {
        owner = task;
    }
}

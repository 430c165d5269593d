/*
 * Gson type token for parsing the project list reply as Msg.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class ProjectListType extends com.google.gson.reflect.TypeToken<Msg> {
}

/*
 * Gson type token that lets ProFragment parse a detail reply as Msg.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class ProDetailType extends com.google.gson.reflect.TypeToken<Msg>
{
    final ProFragment owner;

    ProDetailType(ProFragment proFragment)
    {
        owner = proFragment;
    }
}

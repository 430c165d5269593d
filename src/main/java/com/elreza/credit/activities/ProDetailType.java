package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class ProDetailType extends com.c.a.c.a_2<Msg>
{
    final ProFragment owner;

    ProDetailType(ProFragment proFragment)
    {
        owner = proFragment;
    }
}

package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

class ProjectListType extends com.c.a.c.a_2<Msg> {
}

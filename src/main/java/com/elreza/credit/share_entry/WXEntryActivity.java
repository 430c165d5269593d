package com.elreza.credit.share_entry;

import com.umeng.socialize.aa.b.a_2;

//微信回调activity
public class WXEntryActivity extends a_2 {
}

package com.elreza.credit.share_entry;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

//微信回调activity
public class WXEntryActivity extends WXCallbackActivity {
}

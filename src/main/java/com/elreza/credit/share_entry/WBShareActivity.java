package com.elreza.credit.share_entry;

import com.umeng.socialize.media.WBShareCallBackActivity;

//新浪微博分享入口Activity
public class WBShareActivity extends WBShareCallBackActivity {
}

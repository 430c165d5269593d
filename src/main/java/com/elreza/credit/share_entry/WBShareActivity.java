package com.elreza.credit.share_entry;

import com.umeng.socialize.media.ao;

//新浪微博分享入口Activity
public class WBShareActivity extends ao {
}

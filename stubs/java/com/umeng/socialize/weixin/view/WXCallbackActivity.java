// Plain stand-in for the base of Umeng's WeChat callback activity (the SDK is not served):
// an activity that closes at once, as there is no social service to answer.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

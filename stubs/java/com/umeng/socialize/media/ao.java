// Plain stand-in for the base of Umeng's Weibo share callback activity (the SDK is not served):
// an activity that closes at once, as there is no social service to answer.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class ao extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

/*
 * Opens the system chooser over a plain-text send intent whose subject is the app name and whose
 * text is share_text, leaving the choice of target app to the user.
 */
package com.elreza.credit.share;

import android.app.Activity;
import android.content.Intent;

import com.elreza.credit.R;

/**
 * 分享应用：通过系统的分享选择器
 */
public class ShareHelper {

    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text));
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}

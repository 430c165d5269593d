/*
 * Click handler that empties the image loader's memory and disk caches and deletes the contents of
 * the app cache directory. It then reports the outcome in a short toast.
 */
package com.elreza.credit.activities;

import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elreza.credit.util.CommonUtils;

import java.io.IOException;

class ClearCacheClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    ClearCacheClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        String msg = "清理完毕！";
        try {
            // Only an IOException from this deletion switches the toast to the failure text. The
            // image loader caches were already cleared above and stay cleared.
            CommonUtils.deletePath(activity.getCacheDir().getPath(), false);
        } catch (IOException e) {
            msg = "清理失败，请重试！";
            e.printStackTrace();
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Image-loader callback for UserInfoLoadTask that reaches the detail screen through the task's
 * activity. It shows a rounded copy of the loaded avatar, or the default avatar drawable when
 * loading fails.
 */
package com.elreza.credit.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.elreza.credit.R;
import com.elreza.credit.util.CommonUtils;

class UserAvatarImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final UserInfoLoadTask task;

    UserAvatarImageListener(UserInfoLoadTask task) {
        this.task = task;
    }

    @Override
    public void onLoadingFailed(String uri, View view, com.nostra13.universalimageloader.core.assist.FailReason loadedFrom) {
        super.onLoadingFailed(uri, view, loadedFrom);
        task.activity.avatarView.setImageResource(R.drawable.avatar_def);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // A completed load can still give a null bitmap, so null gets the same default drawable as
        // a failed load.
        if (loadedImage != null)
            task.activity.avatarView.setImageBitmap(CommonUtils.toRoundedBitmap(loadedImage, task.activity));
        else
            task.activity.avatarView.setImageResource(R.drawable.avatar_def);
    }
}

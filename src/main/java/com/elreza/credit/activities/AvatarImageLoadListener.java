/*
 * Shows the outcome of the avatar image load in the user detail screen's avatar view. A failed
 * load clears the view, and a finished load is first turned into a rounded bitmap. The view is
 * reached through the upload task's outer activity, which also serves as the context for the
 * rounding helper.
 */
package com.elreza.credit.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.elreza.credit.util.CommonUtils;

class AvatarImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final UserDetailActivity.UploadAvatarTask owner;

    AvatarImageLoadListener(UserDetailActivity.UploadAvatarTask owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        owner.outer.avatarView.setImageBitmap(null);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        Bitmap b = CommonUtils.toRoundedBitmap(loadedImage, owner.outer);
        owner.outer.avatarView.setImageBitmap(b);
    }
}

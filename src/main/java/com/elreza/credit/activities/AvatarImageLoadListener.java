package com.elreza.credit.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.elreza.credit.util.CommonUtils;

class AvatarImageLoadListener extends com.e.a.b.f.d {

    final UserDetailActivity.UploadAvatarTask owner;

    AvatarImageLoadListener(UserDetailActivity.UploadAvatarTask owner) {
        this.owner = owner;
    }

    @Override
    public void a(String imageUri, View view, com.e.a.b.a.b_2 failReason) {
        super.a(imageUri, view, failReason);
        owner.outer.avatarView.setImageBitmap(null);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        super.a(imageUri, view, loadedImage);
        Bitmap b = CommonUtils.toRoundedBitmap(loadedImage, owner.outer);
        owner.outer.avatarView.setImageBitmap(b);
    }
}

package com.elreza.credit.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.elreza.credit.R;
import com.elreza.credit.util.CommonUtils;

class UserDetailAvatarImageListener extends com.e.a.b.f.d {
    final UserDetailActivity activity;

    UserDetailAvatarImageListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String uri, View view, com.e.a.b.a.b_2 loadedFrom) {
        super.a(uri, view, loadedFrom);
        activity.avatarView.setImageResource(R.drawable.avatar_def);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        super.a(imageUri, view, loadedImage);
        if (loadedImage != null)
            activity.avatarView.setImageBitmap(CommonUtils.toRoundedBitmap(loadedImage, activity));
        else
            activity.avatarView.setImageResource(R.drawable.avatar_def);
    }
}

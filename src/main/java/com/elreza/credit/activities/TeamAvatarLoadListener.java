package com.elreza.credit.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elreza.credit.R;
import com.elreza.credit.util.CommonUtils;

class TeamAvatarLoadListener extends com.e.a.b.f.d {
	final RenyuanActivity.TeamFragment.TeamExpandableAdapter holder;
	final ImageView avatar;

	TeamAvatarLoadListener(RenyuanActivity.TeamFragment.TeamExpandableAdapter holder, ImageView avatar) {
		this.holder = holder;
		this.avatar = avatar;
	}

	@Override
	public void a(String imageUri, View view, com.e.a.b.a.b_2 failReason) {
		super.a(imageUri, view, failReason);
		avatar.setImageResource(R.drawable.avatar_def);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		super.a(imageUri, view, loadedImage);
		if (loadedImage != null)
			avatar.setImageBitmap(CommonUtils.toRoundedBitmap(loadedImage,
					holder.fragment.getActivity()));
		else
			avatar.setImageResource(R.drawable.avatar_def);
	}
}

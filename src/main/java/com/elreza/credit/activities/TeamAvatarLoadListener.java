/*
 * Finishes an asynchronous avatar load for a row in the team expandable list. A loaded bitmap is
 * rounded by CommonUtils, using the fragment's activity as context. A failed load, or a completed
 * load with a null bitmap, shows the default avatar drawable instead.
 */
package com.elreza.credit.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elreza.credit.R;
import com.elreza.credit.util.CommonUtils;

class TeamAvatarLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final RenyuanActivity.TeamFragment.TeamExpandableAdapter holder;
	/**
	 * The ImageView is fixed at construction, so the result always goes to this view, whatever
	 * view the callback passes.
	 */
	final ImageView avatar;

	TeamAvatarLoadListener(RenyuanActivity.TeamFragment.TeamExpandableAdapter holder, ImageView avatar) {
		this.holder = holder;
		this.avatar = avatar;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		avatar.setImageResource(R.drawable.avatar_def);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		if (loadedImage != null)
			avatar.setImageBitmap(CommonUtils.toRoundedBitmap(loadedImage,
					holder.fragment.getActivity()));
		else
			avatar.setImageResource(R.drawable.avatar_def);
	}
}

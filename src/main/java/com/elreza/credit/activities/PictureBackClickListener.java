/*
 * Click handler that calls onBackPressed on the activity reachable through the given
 * ImagePagerAdapter's activity field.
 */
package com.elreza.credit.activities;

import android.view.View;

class PictureBackClickListener implements View.OnClickListener {

    final PictureActivity.ImagePagerAdapter holder;

    PictureBackClickListener(PictureActivity.ImagePagerAdapter adapter) {
        holder = adapter;
    }

    @Override
    public void onClick(View v) {
        holder.activity.onBackPressed();
    }

}

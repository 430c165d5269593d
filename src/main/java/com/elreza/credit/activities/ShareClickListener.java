/*
 * Share entry click handler for MeFragment; each click passes the fragment's host activity to
 * ShareHelper.share.
 */
package com.elreza.credit.activities;

import android.view.View;

import com.elreza.credit.share.ShareHelper;

class ShareClickListener implements View.OnClickListener {

    final MeFragment owner;

    ShareClickListener(MeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ShareHelper.share(owner.getActivity());
    }
}

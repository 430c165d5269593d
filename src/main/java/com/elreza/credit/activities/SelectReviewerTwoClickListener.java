package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

/**
 * Opens RenyuanActivity in type 2 with the fragment's selected users, project id and project info,
 * and the result comes back under request code 2. The type 1 request from
 * SelectReviewerOneClickListener returns under code 6 instead.
 */
class SelectReviewerTwoClickListener implements View.OnClickListener {

    final WorkRateDetailFragment fragment;

    SelectReviewerTwoClickListener(WorkRateDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivityForResult(new Intent().setClass(fragment.getActivity(), RenyuanActivity.class).putExtra("type", 2).putExtra("d", (Serializable) fragment.selectedUsers).putExtra("pid", fragment.projectId).putExtra("pi", fragment.proInfo), 2);
    }
}

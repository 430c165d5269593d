package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

/**
 * Opens RenyuanActivity in type 1 with the fragment's selected users, project id and project info,
 * and the result comes back under request code 6. The same screen opened with type 2 returns under
 * code 2 from SelectReviewerTwoClickListener.
 */
class SelectReviewerOneClickListener implements View.OnClickListener {

    final WorkRateDetailFragment fragment;

    SelectReviewerOneClickListener(WorkRateDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivityForResult(new Intent().setClass(fragment.getActivity(), RenyuanActivity.class).putExtra("type", 1).putExtra("d", (Serializable) fragment.selectedUsers).putExtra("pid", fragment.projectId).putExtra("pi", fragment.proInfo), 6);
    }
}

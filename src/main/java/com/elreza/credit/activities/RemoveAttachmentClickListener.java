package com.elreza.credit.activities;

import android.view.View;

/**
 * On click, removes the attachment view given at construction from the fragment's attachment
 * container. This frees one of the three slots and drops that view's tag from the next submission.
 */
class RemoveAttachmentClickListener implements View.OnClickListener {

    final WorkRateDetailFragment fragment;

    final View view;

    RemoveAttachmentClickListener(WorkRateDetailFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        fragment.attachmentContainer.removeView(view);
    }
}

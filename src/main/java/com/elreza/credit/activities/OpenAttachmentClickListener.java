/*
 * On click, passes the attachment name given at construction to the fragment's openAttachment.
 * Each attachment view gets its own listener and name.
 */
package com.elreza.credit.activities;

import android.view.View;

/**
 * 点击打开附件
 */
class OpenAttachmentClickListener implements View.OnClickListener {

    final WorkRateDetailFragment fragment;

    final String name;

    OpenAttachmentClickListener(WorkRateDetailFragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        fragment.openAttachment(name);
    }
}

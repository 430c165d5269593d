/*
 * Click handler that LoadDetailTask attaches for module-type 2 messages that have an attachment;
 * it passes the loaded message's attachment to MessageDetailActivity.requestAttachment.
 */
package com.elreza.credit.activities;

import android.view.View;

class AttachmentClickListener implements View.OnClickListener {

    final LoadDetailTask holder;

    AttachmentClickListener(LoadDetailTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        MessageDetailActivity.requestAttachment(holder.activity, holder.activity.message.getAttachment());
    }
}

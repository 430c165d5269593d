package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

class AttachmentClickListener implements View.OnClickListener {

    final LoadDetailTask holder;

    AttachmentClickListener(LoadDetailTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.activity, MessageAttachmentActivity.class);
        intent.putExtra("a", holder.activity.message.getAttachment());
        holder.activity.startActivity(intent);
    }
}

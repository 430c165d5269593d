/*
 * Click handler for module-type 6 messages: opens ProIDEWebActivity with the message's module id
 * under request code 15, then closes the detail activity.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

class WebOpenClickListener implements View.OnClickListener {

    final LoadDetailTask holder;

    WebOpenClickListener(LoadDetailTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.startActivityForResult(
                new Intent(holder.activity, ProIDEWebActivity.class)
                        .putExtra("id", holder.activity.message.getModule_id()), 15);
        // Because the detail screen closes at once, going back from the web page skips it.
        holder.activity.finish();
    }
}

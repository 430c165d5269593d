/*
 * On click, shows the detail activity's progress dialog with a confirming text and starts
 * MessageConfirmTask. That task later dismisses the dialog or finishes the activity.
 */
package com.elreza.credit.activities;

import android.view.View;

class MessageConfirmClickListener implements View.OnClickListener {

    final LoadDetailTask owner;

    MessageConfirmClickListener(LoadDetailTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.progressDialog.setMessage("确认中…");
        owner.activity.progressDialog.show();
        new MessageConfirmTask(this).execute();
    }
}

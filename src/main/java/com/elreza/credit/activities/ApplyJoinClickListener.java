/*
 * Handles the send button of the join-application dialog: it captures the typed reason, shows the
 * activity's progress dialog and starts an ApplyJoinTask, which reads the reason and row position
 * back from this listener.
 */
package com.elreza.credit.activities;

import android.view.View;
import android.widget.EditText;

class ApplyJoinClickListener implements View.OnClickListener {
    final SearchProItemClickListener outer;
    final int position;
    final EditText reasonInput;
    /**
     * Filled only on click; ApplyJoinTask reads it as the application reason.
     */
    String reason;

    ApplyJoinClickListener(SearchProItemClickListener outer, int position, EditText reasonInput) {
        this.outer = outer;
        this.position = position;
        this.reasonInput = reasonInput;
    }

    @Override
    public void onClick(View v) {
        // Read the reason the user entered before sending it
        reason = reasonInput.getText().toString();
        outer.activity.progressDialog.show();
        new ApplyJoinTask(this).execute();
    }
}

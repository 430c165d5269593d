/*
 * Opens MessageDetailActivity for the tapped message, passing the message and its position; it is
 * started from the hosting activity, so request code 11 returns there.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class AllMessagesItemClickListener implements AdapterView.OnItemClickListener{
    final MessageFragment.AllMessageFragment parent;
    AllMessagesItemClickListener(MessageFragment.AllMessageFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View v, int position, long id) {
        // Rows at or past the end of messages are ignored, keeping get(position) in range.
        if (position >= parent.messages.size()) return;
        parent.getActivity().startActivityForResult(
                new Intent(parent.getActivity(), MessageDetailActivity.class)
                        .putExtra("d", (Serializable) parent.messages.get(position))
                        .putExtra("p", position), 11);
    }
}

/*
 * Opens MessageDetailActivity when a plain message row is tapped, passing the message under "d"
 * and its position under "p". Positions past the list are ignored, and header or banner rows fall
 * through the switch without action.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class MessageItemClickListener implements AdapterView.OnItemClickListener{
    final HomeFragment home;

    MessageItemClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= home.messages.size()) return;
        switch (home.adapter.getItemViewType(position)) {
            case HomeFragment.LIST_TYPE_MESSAGE:
                // Messages.Message must be Serializable or the cast fails. The activity is started
                // from the host activity with code 13, the value of REQUEST_MESSAGE_DETAIL.
                home.getActivity().startActivityForResult(new Intent(home.getActivity(), MessageDetailActivity.class)
                        .putExtra("d", (Serializable) home.messages.get(position))
                        .putExtra("p", position), 13);
                break;
        }
    }
}

/*
 * Opens MessageDetailActivity for the tapped project message, passing the message under "d" and
 * its list position under "p", and starts it for a result with request code 11 from the fragment's
 * activity.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elreza.credit.activities.MessageFragment.ProjectMessageFragment;


class ProjectMessagesItemClickListener implements AdapterView.OnItemClickListener {
    final ProjectMessageFragment fragment;

    ProjectMessagesItemClickListener(ProjectMessageFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position at or past the end of messages, such as the footer row added by the load
        // tasks, has no message and is ignored; with 3 messages, position 3 returns here.
        if (position >= fragment.messages.size()) return;
        fragment.getActivity().startActivityForResult(
                new Intent(fragment.getActivity(), MessageDetailActivity.class)
                        .putExtra("d", fragment.messages.get(position))
                        .putExtra("p", position),
                11);
    }
}

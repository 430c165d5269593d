/*
 * Handles a tap on a project row, with the behaviour chosen by the activity's listType. Type 1
 * saves the choice locally and returns it to the caller. Type 2 asks the server to switch projects
 * through ChangeProjectTask, which closes the activity itself. Any other type ignores the tap.
 */
package com.elreza.credit.activities;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.elreza.credit.util.CommonUtils;

class ProjectItemClickListener implements AdapterView.OnItemClickListener {

    final ProListActivity activity;

    ProjectItemClickListener(ProListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Positions at or past the end of projects, such as a footer row, are ignored.
        if (position >= activity.projects.size()) return;
        switch (activity.listType) {
            case 1:
                // Picking the current project again returns RESULT_CANCELED. A different one is
                // saved through CommonUtils and returns RESULT_OK with the original intent.
                if (activity.currentProject.getId() == activity.projects.get(position).getId()) {
                    activity.setResult(Activity.RESULT_CANCELED);
                } else {
                    activity.setResult(Activity.RESULT_OK,
                            activity.getIntent());
                    CommonUtils.saveSelectedProject(activity, activity.projects.get(position));
                }
                activity.finish();
                break;
            case 2:
                if (activity.currentProject.getId() == activity.projects.get(position).getId()) {
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                } else {
                    // The dialog stays up until ChangeProjectTask either finishes the activity or
                    // dismisses the dialog on failure.
                    activity.progressDialog.show();
                    new ChangeProjectTask(this, position).execute();
                }
                break;
            default:
                break;
        }

    }

}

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
        if (position >= activity.projects.size()) return;
        ProListActivity outerClass = activity;
        switch (outerClass.listType) {
            case 1:
                if (outerClass.currentProject.getId() == outerClass.projects.get(position).getId()) {
                    outerClass.setResult(Activity.RESULT_CANCELED);
                } else {
                    outerClass.setResult(Activity.RESULT_OK,
                            outerClass.getIntent());
                    CommonUtils.saveSelectedProject(outerClass, outerClass.projects.get(position));
                }
                outerClass.finish();
                break;
            case 2:
                if (outerClass.currentProject.getId() == outerClass.projects.get(position).getId()) {
                    outerClass.setResult(Activity.RESULT_CANCELED);
                    outerClass.finish();
                } else {
                    outerClass.progressDialog.show();
                    new ChangeProjectTask(this, position).execute();
                }
                break;
            default:
                break;
        }

    }

}

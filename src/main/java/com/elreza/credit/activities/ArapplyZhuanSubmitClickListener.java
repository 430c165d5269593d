/*
 * Guards the submit button: a submission starts only when at least one person is in userMap.
 */
package com.elreza.credit.activities;

import android.view.View;
import android.widget.Toast;

class ArapplyZhuanSubmitClickListener implements View.OnClickListener {
    final ArapplyZhuanActivity activity;

    ArapplyZhuanSubmitClickListener(ArapplyZhuanActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null or empty userMap only shows a short toast; no dialog appears and no task starts.
        if(activity.userMap != null && !activity.userMap.isEmpty()){
            activity.progressDialog.show();
            // The dialog is shown before the task starts. The task gets this listener, through
            // which it reaches the activity.
            new ArapplyZhuanSubmitTask(this).execute();
        }else{
            Toast.makeText(activity, "未选择人员！", Toast.LENGTH_SHORT).show();
        }
    }

}

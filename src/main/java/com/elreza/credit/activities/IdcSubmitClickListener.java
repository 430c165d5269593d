/*
 * Checks IDCActivity's ID-card form and, if it is complete, starts an upload on the thread-pool
 * executor. The checks run in a fixed order: ID number text, then front image, then back image.
 * The first one that fails shows a short toast and ends the click. When all pass, it shows
 * progress and gives IdcUploadTask a Bundle with the stored username, the password and the ID
 * number typed in.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elreza.credit.util.LoginTask;

class IdcSubmitClickListener implements View.OnClickListener {
  final IDCActivity activity;

  IdcSubmitClickListener(IDCActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (TextUtils.isEmpty(activity.idcEditText.getText())) {
      Toast.makeText(activity, "身份证号不能为空！", Toast.LENGTH_SHORT).show();
    } else if (activity.frontImageView.getDrawable() == null) {
      Toast.makeText(activity, "请上传身份证正面照片！", Toast.LENGTH_SHORT).show();
    } else if (activity.backImageView.getDrawable() == null) {
      Toast.makeText(activity, "请上传身份证反面照片！", Toast.LENGTH_SHORT).show();
    } else {
      activity.showProgress(true);

      // Index 1 of the loaded credentials is sent as the username and index 2 as the password.
      String[] credentials = LoginTask.loadCredentials(activity);
      Bundle bundle = new Bundle();
      bundle.putString("username", credentials[1]);
      bundle.putString("password", credentials[2]);
      bundle.putString("idc", activity.idcEditText.getText().toString());

      (activity.new IdcUploadTask(activity)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bundle);
    }
  }
}

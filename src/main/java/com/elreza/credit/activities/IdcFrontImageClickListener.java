/*
 * Tap handler for the front ID photo. It makes the front image the target of the next result, sets
 * up the capture Uri and opens a bottom dialog with gallery and capture choices. Because
 * onActivityResult has no other way to tell front from back, the target assignment has to come
 * before either choice launches.
 */
package com.elreza.credit.activities;

import android.app.Dialog;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.elreza.credit.R;
import com.elreza.credit.util.CommonUtils;

/**
 * Opens the photo-source dialog whose result is meant for the front image.
 */
class IdcFrontImageClickListener implements View.OnClickListener {
  final IDCActivity activity;

  IdcFrontImageClickListener(IDCActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The target view is recorded before the picker or camera starts.
    activity.selectedImageView = activity.frontImageView;

    //初始化用来保存图片的Uri
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      // The back-image dialog uses the same file path, so each capture overwrites the previous
      // one. A null Uri makes the capture option show an error instead.
      activity.photoUri = Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/tmpavatar");
    } else {
      activity.photoUri = null;
    }

    //弹出对话框
    final Dialog modal = new Dialog(activity, R.style.dialog_editnickname);
    // The avatar-editing layout is reused, so the source rows are looked up under that layout's
    // ids.
    modal.setContentView(R.layout.activity_usercenter_editavatar);
    // An outside tap cancels the dialog; no picker starts and the front view stays the target.
    modal.setCanceledOnTouchOutside(true);
    Window modalWindow = modal.getWindow();
    modalWindow.setGravity(Gravity.BOTTOM);
    android.view.WindowManager.LayoutParams params = modalWindow.getAttributes();
    // Full screen width, 220 dp tall, pinned to the bottom.
    params.width = CommonUtils.getScreenWidth(activity.getWindowManager().getDefaultDisplay());
    params.height = (int) CommonUtils.dipToPx(activity, 220);
    modalWindow.setAttributes(params);

    // In this dialog btnLogout only dismisses it.
    modal.findViewById(R.id.btnLogout).setOnClickListener(new DismissDialogListener(this, modal));
    ((LinearLayout) modal.findViewById(R.id.ll_content)).setOnClickListener(new IdcFrontPickImageListener(this, modal));
    ((LinearLayout) modal.findViewById(R.id.ll_capture)).setOnClickListener(new CaptureImageListener(this, modal));

    modal.show();
  }
}

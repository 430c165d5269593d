package com.elreza.credit.activities;

import android.app.Dialog;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.elreza.credit.R;
import com.elreza.credit.util.CommonUtils;

/**
 * Opens a bottom dialog for changing the avatar on UserDetailActivity. It first sets the
 * activity's cropUri to a tmpavatar file on external storage, or to null when storage is not
 * mounted. It then shows a full-width dialog 220 dp tall whose btnLogout, ll_content and
 * ll_capture entries get DialogDismissClickListener, ContentPickClickListener and
 * CameraCaptureClickListener, each built with this listener and the dialog.
 */
class UserDetailAvatarClickListener implements View.OnClickListener {

    final UserDetailActivity activity;

    UserDetailAvatarClickListener(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // cropUri is refreshed on every tap, before the dialog opens.
            activity.cropUri = Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/tmpavatar");
        } else {
            activity.cropUri = null;
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog_editnickname);
        dialog.setContentView(R.layout.activity_usercenter_editavatar);

        dialog.setCanceledOnTouchOutside(true);
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the full screen width in pixels, and 220 dp becomes 440 px at density 2.0.
        lp.width = CommonUtils.getScreenWidth(activity.getWindowManager().getDefaultDisplay());
        lp.height = (int) CommonUtils.dipToPx(activity, 220.0F);
        window.setAttributes(lp);

        dialog.findViewById(R.id.btnLogout).setOnClickListener(new DialogDismissClickListener(this, dialog));

        ((LinearLayout) dialog.findViewById(R.id.ll_content)).setOnClickListener(new ContentPickClickListener(this, dialog));

        ((LinearLayout) dialog.findViewById(R.id.ll_capture)).setOnClickListener(new CameraCaptureClickListener(this, dialog));

        dialog.show();
    }
}

/*
 * Opens the system chooser so the user can pick any openable file as an attachment for the
 * fragment, and refuses once three attachments are already shown. The picked file comes back to
 * the fragment under request code 5.
 */
package com.elreza.credit.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class AttachmentPickClickListener implements View.OnClickListener {

    final WorkRateDetailFragment fragment;

    AttachmentPickClickListener(WorkRateDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 添加附件按钮
     */
    @Override
    public void onClick(View v) {
        // The limit counts the container's child views, so removing an attachment view frees a
        // slot.
        if (fragment.attachmentContainer.getChildCount() >= 3) {
            Toast.makeText(fragment.getActivity(), "附件不能超过3个！", Toast.LENGTH_SHORT).show();
        } else {
            Intent target = new Intent(Intent.ACTION_GET_CONTENT);
            target.setType("*/*");
            // CATEGORY_OPENABLE limits the choices to content that can be opened as a stream.
            target.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                fragment.startActivityForResult(Intent.createChooser(target, "选择文件"), 5);
            } catch (ActivityNotFoundException ex) {
                // Reached when no app on the device can handle the chooser intent.
                Toast.makeText(fragment.getActivity(), "你的系统版本太老，请先安装文件管理器！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

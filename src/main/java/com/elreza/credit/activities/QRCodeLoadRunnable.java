/*
 * Builds a square QR image for the logged-in user's id, sized to the screen, away from the UI
 * thread, then posts QRCodeShowRunnable to the UI thread to display it.
 */
package com.elreza.credit.activities;

import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.LoginTask;

class QRCodeLoadRunnable implements Runnable {
	final QRActivity activity;
	final String content;

	QRCodeLoadRunnable(QRActivity activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void run() {
		try {
			int screenWidth = CommonUtils.getScreenWidth(activity.getWindowManager().getDefaultDisplay());
			// Leaves a 40dp margin on each side: if the screen is 1080px wide and 40dp converts to
			// 120px, the image is 840 by 840.
			int qrImageWidth = screenWidth - (int) CommonUtils.dipToPx(activity, 40.0F) * 2;
			int qrImageHeight = qrImageWidth; // 正方形

			String userId = LoginTask.getLoggedInUser().getUser_info().getUser_id() + "";
			boolean generated = activity.generateQrCode(userId, qrImageWidth, qrImageHeight, content);
			// A false result posts nothing, so the display step only runs after a successful
			// generation.
			if (generated) { // 生成成功
				activity.runOnUiThread(new QRCodeShowRunnable(this));
			}

		} catch (Exception e) {
			// Any exception is printed and swallowed, and the display step is never posted.
			e.printStackTrace();
		}
	}
}

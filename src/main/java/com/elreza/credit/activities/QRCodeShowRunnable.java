/*
 * Runs on the UI thread after generation: hides the progress indicator and shows the image decoded
 * from the file path held in the loader's content.
 */
package com.elreza.credit.activities;

import android.graphics.BitmapFactory;

class QRCodeShowRunnable implements Runnable {
	final QRCodeLoadRunnable parent;

	QRCodeShowRunnable(QRCodeLoadRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.showProgress(false);
		parent.activity.qrImage.setImageBitmap(BitmapFactory
				.decodeFile(parent.content));
	}
}

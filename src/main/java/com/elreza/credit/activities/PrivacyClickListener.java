/*
 * Click listener that shows a dialog with the privacy title and terms resources over the
 * registration activity; the OK button has a null listener, so it only closes the dialog.
 */
package com.elreza.credit.activities;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.elreza.credit.R;

class PrivacyClickListener implements View.OnClickListener {
  final RegActivity activity;

  PrivacyClickListener(RegActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    new AlertDialog.Builder(activity).setTitle(R.string.privacy_title).setMessage(R.string.privacy_terms)
        .setPositiveButton(android.R.string.ok, null).show();
  }
}

/*
 * Settings click handler: opens SettingsActivity through the fragment for a result under request
 * code 2, which MeFragment.onActivityResult reads as REQUEST_SETTINGS.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {

    final MeFragment owner;

    SettingsClickListener(MeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivityForResult(new Intent(owner.getActivity(), com.elreza.credit.activities.SettingsActivity.class), 2);
    }
}

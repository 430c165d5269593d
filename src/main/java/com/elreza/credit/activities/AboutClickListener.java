/*
 * Click handler for the about entry in MeFragment; each click opens AboutActivity with the
 * fragment's host activity as context.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener {

    final MeFragment owner;

    AboutClickListener(MeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(owner.getActivity(), AboutActivity.class));
    }
}

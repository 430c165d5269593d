package com.elreza.credit.activities;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {

    final MessageDetailActivity activity;

    BackClickListener2(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

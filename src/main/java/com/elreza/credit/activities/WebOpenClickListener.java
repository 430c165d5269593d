package com.elreza.credit.activities;

import android.view.View;

class WebOpenClickListener implements View.OnClickListener {

    final LoadDetailTask holder;

    WebOpenClickListener(LoadDetailTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

    }
}

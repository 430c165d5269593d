package com.elreza.credit.activities;

import android.view.View;

class ConfirmClickListener2 implements View.OnClickListener {

    final LoadDetailTask owner;

    ConfirmClickListener2(LoadDetailTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.progressDialog.setMessage("确认中…");
        owner.activity.progressDialog.show();
        new ConfirmTask(this).execute();
    }
}

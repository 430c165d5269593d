package com.elreza.credit.activities;

import android.view.View;

class ArapplyClickListener implements View.OnClickListener{
    final LoadDetailTask holder;
    ArapplyClickListener(LoadDetailTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.progressDialog.setMessage("获取中…");
        holder.activity.progressDialog.show();
        new ArapplyLoadTask(this).execute();
    }
}

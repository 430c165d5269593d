package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

class ArapplyClickListener implements View.OnClickListener {

    final LoadDetailTask holder;

    ArapplyClickListener(LoadDetailTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.startActivity(new Intent(holder.activity, ArApplyActivity.class).putExtra("d", holder.activity.message.getDisplay_type()).putExtra("i", holder.activity.message.getProject_info_id()));
    }
}

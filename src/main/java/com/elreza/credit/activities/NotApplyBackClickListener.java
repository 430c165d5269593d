package com.elreza.credit.activities;

import android.view.View;

class NotApplyBackClickListener implements android.view.View.OnClickListener {
    final NotApplyActivity owner;

    @Override
    public void onClick(View view)
    {
        owner.onBackPressed();
    }

    NotApplyBackClickListener(NotApplyActivity notapplyactivity)
    {
        super();
        owner = notapplyactivity;
    }
}

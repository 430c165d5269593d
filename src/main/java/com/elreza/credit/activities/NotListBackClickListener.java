package com.elreza.credit.activities;

import android.view.View;

class NotListBackClickListener implements android.view.View.OnClickListener {
    final NotListActivity owner;

    @Override
    public void onClick(View view)
    {
        owner.onBackPressed();
    }

    NotListBackClickListener(NotListActivity notlistactivity)
    {
        super();
    	owner = notlistactivity;
    }
}

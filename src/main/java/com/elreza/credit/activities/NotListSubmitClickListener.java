package com.elreza.credit.activities;

import android.view.View;

import com.elreza.credit.util.PermissionChecker;

class NotListSubmitClickListener implements android.view.View.OnClickListener {
    final NotListActivity owner;

    @Override
    public void onClick(View view)
    {
        if (!PermissionChecker.blockAdmin(owner))
        {
            owner.progressDialog.show();
            (new ProjectVerifyTask(this)).execute(new Void[0]);
        }
    }

    NotListSubmitClickListener(NotListActivity notlistactivity)
    {
        super();
    	owner = notlistactivity;
    }
}

package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class NotListItemClickListener implements AdapterView.OnItemClickListener {
	final NotListActivity owner;

    NotListItemClickListener(NotListActivity notlistactivity)
    {
        super();
    	owner = notlistactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
	    if (i >= owner.notices.size()) return;
	    owner.startActivityForResult(
		new Intent(owner, ProIDEActivity.class)
				.putExtra("type", 1)
				.putExtra("d",
						(Serializable)owner.notices.get(i))
				.putExtra("p", i), 1);
    }
}

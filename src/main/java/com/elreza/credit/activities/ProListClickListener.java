/*
 * Opens ProListActivity in type 1 for a result, so ProFragment can reload its detail when
 * RESULT_OK comes back.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

class ProListClickListener implements View.OnClickListener {
    final ProFragment fragment;

    ProListClickListener(ProFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Request code 1 matches REQUEST_PRO_LIST in ProFragment.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ProListActivity.class).putExtra("type", 1), 1);
    }
}

/*
 * Click listener for the monitor entry that only shows a short toast saying the feature is under
 * development and starts nothing.
 */
package com.elreza.credit.activities;

import android.view.View;
import android.widget.Toast;

class ProMonitorClickListener implements View.OnClickListener {
    final ProFragment fragment;

    ProMonitorClickListener(ProFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(fragment.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
    }
}

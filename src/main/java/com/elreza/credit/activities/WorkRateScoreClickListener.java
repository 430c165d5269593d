/*
 * Click handler in ProFragment that opens WorkRateActivity in type 1, passing the fragment's
 * project info and project id.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;

class WorkRateScoreClickListener implements View.OnClickListener {
    final ProFragment fragment;

    WorkRateScoreClickListener(ProFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), WorkRateActivity.class).putExtra("pi", fragment.proInfo).putExtra("pid", fragment.project.getId()).putExtra("type", 1));
    }
}

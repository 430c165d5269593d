package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class ArApplyItemClickListener2 implements AdapterView.OnItemClickListener {
    final ArApplyActivity.ArrangeFragment adapterHolder;

    ArApplyItemClickListener2(
            ArApplyActivity.ArrangeFragment fragment) {
        adapterHolder = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position >= adapterHolder.works.size()) return;
        adapterHolder.getActivity().startActivityForResult(
                new Intent(
                        adapterHolder.getActivity(),
                        ArapplyDetailActivity.class)
                        .putExtra("pid", adapterHolder.page)
                        .putExtra("d", (Serializable) adapterHolder.works.get(position))
                        .putExtra("pi", adapterHolder.proInfo)
                        .putExtra("p", position), 1);

    }
}

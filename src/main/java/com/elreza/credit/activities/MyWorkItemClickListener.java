/*
 * Starts ArapplyDetailActivity for the tapped row of MyWorkFragment's works list, passing project
 * id, the work item, project info and the row index.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * 工作申请列表单击操作
 */
class MyWorkItemClickListener implements AdapterView.OnItemClickListener {

    final ArApplyActivity.MyWorkFragment owner;

    MyWorkItemClickListener(ArApplyActivity.MyWorkFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap at or past works.size(), such as position 5 with five works, returns without
        // starting anything.
        if (position >= owner.works.size()) return;
        // Request code 1 identifies this detail screen's result to the hosting activity.
        owner.getActivity().startActivityForResult(new Intent(owner.getActivity(), ArapplyDetailActivity.class).putExtra("pid", owner.projectId).putExtra("d", (Serializable) owner.works.get(position)).putExtra("pi", owner.proInfo).putExtra("p", position), 1);
    }
}

/*
 * Opens WorkRateDetailActivity for a tapped evaluation row, with request code 1. It passes the
 * project id, a fresh EvaluationUnit.Evaluation holding only the evaluation id, the cached ProInfo
 * for that project and the row position.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elreza.credit.bean.EvaluationUnit;
import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.bean.ScoreDetail;
import com.elreza.credit.util.AAApplication;

class ScoreDetailItemClickListener implements AdapterView.OnItemClickListener {
    final ScoreDetailActivity activity;

    ScoreDetailItemClickListener(ScoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the list size belong to no evaluation, such as the footer row, so
        // they are ignored.
        if (position >= activity.evaluations.size()) return;
        ScoreDetail.Evaluation e = activity.evaluations.get(position);
        ProInfo projectInfo = AAApplication.getProInfo(e.getProject_id());
        EvaluationUnit eu = new EvaluationUnit();
        // Evaluation is an inner class, so it can only be created through an EvaluationUnit
        // instance.
        EvaluationUnit.Evaluation ev = eu.new Evaluation();
        ev.setId(e.getId());

        activity.startActivityForResult(new Intent(activity, WorkRateDetailActivity.class)
                .putExtra("pid", e.getProject_id())
                .putExtra("d", ev)
                .putExtra("pi", projectInfo)
                .putExtra("p", position), 1);
    }
}

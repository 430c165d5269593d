/*
 * Opens the detail screen that matches a tapped pending event. Evaluation events go to one screen
 * and all other event types go to the work detail screen. The list position is passed along as "p"
 * and the two cases use different request codes, so the fragment can tell which event and which
 * screen returned.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elreza.credit.bean.Aplist;
import com.elreza.credit.bean.EvaluationUnit;
import com.elreza.credit.bean.Events;
import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.util.AAApplication;

class EventItemClickListener implements AdapterView.OnItemClickListener{
    final MessageFragment.NotApplyFragment parent;
    EventItemClickListener(MessageFragment.NotApplyFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View v, int position, long id) {
        // Rows past the end of the event list are ignored, such as the "load more" footer row.
        if (position >= parent.events.size()) return;
        Events.Event event = parent.events.get(position);
        ProInfo pi = AAApplication.getProInfo(event.getProject_id());
        // Taps do nothing until the users of the event's project have been loaded, which the event
        // load tasks attempt.
        if (pi.getRenyuan() == null)
            return;
        int proId = event.getProject_id();
        // Event type 3 is an evaluation and uses request code 1. Every other type is treated as
        // work and uses request code 2.
        if (event.getEvent_type() == 3) {
            EvaluationUnit.Evaluation d = new EvaluationUnit().new Evaluation();
            d.setId(event.getEvaluation_id());
            parent.startActivityForResult(
                    new Intent(parent.getActivity(), WorkRateDetailActivity.class)
                            .putExtra("pid", proId)
                            .putExtra("d", d)
                            .putExtra("pi", pi)
                            .putExtra("p", position), 1);
        } else {
            Aplist.Work d = new Aplist().new Work();
            d.setId(event.getWork_id());
            // The event type is reused as the work type, so the detail screen can tell which kind
            // of work it is.
            d.setWork_type(event.getEvent_type());
            parent.startActivityForResult(
                    new Intent(parent.getActivity(), ArapplyDetailActivity.class)
                            .putExtra("pid", proId)
                            .putExtra("d", d)
                            .putExtra("pi", pi)
                            .putExtra("p", position), 2);
        }
    }
}

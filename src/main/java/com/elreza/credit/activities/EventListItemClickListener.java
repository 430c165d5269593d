/*
 * Opens the detail screen for a tapped event in EventListFragment. Event type 3 opens the
 * evaluation screen with request code 1; every other type opens the work detail screen with
 * request code 2. Both screens get the project id, the project, a stub detail object and the
 * tapped position.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elreza.credit.bean.Aplist;
import com.elreza.credit.bean.EvaluationUnit;
import com.elreza.credit.bean.Events;

class EventListItemClickListener implements AdapterView.OnItemClickListener {
    final EventListFragment owner;

    EventListItemClickListener(EventListFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions at or past the size of events, such as footer rows, are ignored.
        if (position >= owner.events.size()) return;
        Events.Event event = owner.events.get(position);
        if (event.getEvent_type() == 3)
        {
            // Evaluation is an inner class, so an EvaluationUnit instance is made first. Only its
            // id is filled in from the event.
            com.elreza.credit.bean.EvaluationUnit.Evaluation evaluation = new EvaluationUnit().new Evaluation();
            evaluation.setId(event.getEvaluation_id());
            owner.startActivityForResult((new Intent(owner.getActivity(), com.elreza.credit.activities.WorkRateDetailActivity.class)).putExtra("pid", owner.projectId).putExtra("d", evaluation).putExtra("pi", owner.project).putExtra("p", position), 1);
        } else
        {
            // Work is an inner class of Aplist. It carries the event's work id and uses the event
            // type as its work type.
            com.elreza.credit.bean.Aplist.Work work = new Aplist().new Work();
            work.setId(event.getWork_id());
            work.setWork_type(event.getEvent_type());
            // The distinct request codes let the fragment tell work results from evaluation
            // results; the list position travels along as p.
            owner.startActivityForResult((new Intent(owner.getActivity(), com.elreza.credit.activities.ArapplyDetailActivity.class)).putExtra("pid", owner.projectId).putExtra("d", work).putExtra("pi", owner.project).putExtra("p", position), 2);
        }
    }
}

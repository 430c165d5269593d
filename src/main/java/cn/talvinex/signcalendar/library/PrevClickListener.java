/*
 * Click handler that pages the calendar back by one from its stored currentPosition, not from the
 * pager's own current item.
 */
package cn.talvinex.signcalendar.library;

import android.view.View;

class PrevClickListener implements View.OnClickListener {
    final SignCalendar calendar;

    PrevClickListener(SignCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onClick(View v) {
        calendar.pager.setCurrentItem(calendar.currentPosition - 1);
    }
}

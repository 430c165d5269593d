/*
 * Responds to a tap on a project search result by offering a join application. A dialog appears
 * only when compareDates returns 0 for the result's application and join times. The dialog sits at
 * the bottom of the screen, spans its full width and holds a reason field. Its send button is
 * wired to an ApplyJoinClickListener carrying the tapped row position.
 */
package com.elreza.credit.activities;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.elreza.credit.R;
import com.elreza.credit.util.CommonUtils;

class SearchProItemClickListener implements AdapterView.OnItemClickListener {
    final SearchProActivity activity;

    SearchProItemClickListener(SearchProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, long id) {
        // Taps at or past the end of the results, such as on a footer row, are ignored.
        if (position >= activity.searchResults.size()) return;
        String applicationTime = activity.searchResults.get(position).getApplication_time();
        String joinTime = activity.searchResults.get(position).getJoin_time();

        if (activity.compareDates(applicationTime, joinTime) == 0) {
            final Dialog dialog = new Dialog(activity, R.style.dialog_editnickname);// 创建自定义样式dialog

            dialog.setContentView(R.layout.dialog_apply);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog spans the screen width and is 220 dp tall, converted to pixels for the
            // window attributes.
            lp.width = CommonUtils.getScreenWidth(activity.getWindowManager().getDefaultDisplay());
            lp.height = (int)CommonUtils.dipToPx(activity, 220);
            window.setAttributes(lp);
            final EditText reasonInput = (EditText)dialog.findViewById(R.id.editText);
            dialog.findViewById(R.id.btnLogout).setOnClickListener(new ApplyJoinClickListener(this, position, reasonInput));
            dialog.show();
        }
    }
}

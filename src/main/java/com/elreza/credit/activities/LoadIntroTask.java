/*
 * Fetches a project's introduction in the background and applies the outcome on the UI thread. On
 * success it shows the description in the con text view and hides the progress indicator;
 * otherwise it closes the activity with an error toast. The parsed Msg is kept in intro so the UI
 * half can read it after doInBackground returns true.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elreza.credit.R;
import com.elreza.credit.bean.Msg;
import com.elreza.credit.util.CommonUtils;

class LoadIntroTask extends AsyncTask<Void, Void, Boolean> {

    final ProIntroActivity activity;

    public Msg intro;
    private String errorMessage = "获取失败！";

    LoadIntroTask(ProIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The r parameter carries the current time, so each request URL differs and no cache can
        // return an older introduction.
        String introUrl = "http://www.server.example:3000/v1/project/introduction?project_id=" + activity.projectId
                + "&r=" + System.currentTimeMillis();
        String resultText = CommonUtils.fetchUrl(introUrl);
        boolean flag = false;
        if (!TextUtils.isEmpty(resultText)) {
            try {
                intro = new Gson().fromJson(resultText, new IntroMsgTypeToken(this).getType());
                // A null parse result throws here and is caught, leaving flag false and the
                // default error text.
                if ("0".equals(intro.getCode())) {
                    flag = true;
                } else {
                    errorMessage = intro.getMsg();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showIntro(result);
    }

    /**
     * A true result means intro was parsed with code "0", and the success branch relies on that
     * when it reads the description.
     */
    protected void showIntro(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            TextView con = (TextView) activity.findViewById(R.id.con);
            con.setText(intro.getProject_desc());
            activity.showProgress(false);
        } else {
            activity.finish();
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}

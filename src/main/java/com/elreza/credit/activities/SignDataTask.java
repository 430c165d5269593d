/*
 * Loads what the sign-in screen needs. First it fetches the project detail, but only when the
 * activity has none yet. Then it loads the project's users through ProjectUserLoader when proInfo
 * has none. On success PermissionChecker decides whether the activity finishes or calls
 * loadSignData; on any failure the activity finishes with a toast.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.elreza.credit.bean.Msg;
import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.PermissionChecker;
import com.elreza.credit.util.ProjectUserLoader;

/** @Description 加载项目详情页面数据AsyncTask */
class SignDataTask extends AsyncTask<Void, Void, Boolean> {
    private final SignActivity activity;

    SignDataTask(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return loadSignData(voids);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        handleSignDataResult(aBoolean);
    }

    protected Boolean loadSignData(Void... voids) {
        boolean result = false;
        try {
            // A detail already held counts as success with no request, so running the task again
            // only fills in what is missing.
            if (activity.projectDetail == null) {
                // The r parameter appends the current time in milliseconds, so no two request URLs
                // are the same.
                String content = CommonUtils.fetchUrl("http://api.example:3000/v1/project/detail"
                        + "?id=" + activity.projectId
                        + "&user_id=" + activity.userId
                        + "&r=" + System.currentTimeMillis());
                if (!TextUtils.isEmpty(content)) {
                    Msg msg = new com.google.gson.Gson().fromJson(content, new SignDataType(this).getType());
                    // Any code other than "0" leaves result false, so the user list is skipped and
                    // the activity finishes.
                    if ("0".equals(msg.getCode())) {
                        result = true;
                        activity.proInfo.setProjectdetail(msg.getProject());
                        activity.projectDetail = activity.proInfo.getProjectdetail();
                    }
                }
            } else {
                result = true;
            }
            if (result && activity.proInfo.getRenyuan() == null) {
                // The user-list result replaces result, so the task succeeds only if both steps
                // succeed.
                result = ProjectUserLoader.loadProjectUsers(activity, activity.projectId, activity.userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    protected void handleSignDataResult(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            if (PermissionChecker.blockSupervisor(activity, activity.projectId, activity.userId)) {
                activity.finish();
            } else {
                activity.loadSignData();
            }
        } else {
            activity.finish();
            Toast.makeText(activity, "获取签到数据失败！", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Fetches one project's people as JSON, parses it with Gson into a Renyuan, and stores it on that
 * project's info from AAApplication, returning whether that happened.
 */
package com.elreza.credit.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elreza.credit.activities.MainActivity;
import com.elreza.credit.bean.Renyuan;

/**
 * 加载项目人员（人员、团队、离职人数）到项目信息中
 */
public class ProjectUserLoader {

    public static boolean loadProjectUsers(Context context, int projectId, int userId) {
        try {
            String json = CommonUtils.fetchUrl(MainActivity.URL_PROJECT_USER_AVATAR_PREFIX + projectId);
            // fetchUrl returns an empty string on any network failure, and parse errors land in
            // the catch, so both cases return false.
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            AAApplication.getProInfo(projectId).setRenyuan(new Gson().fromJson(json, Renyuan.class));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

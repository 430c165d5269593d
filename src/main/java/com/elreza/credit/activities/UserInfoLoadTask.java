/*
 * Fetches one user by the "id" extra of UserDetailActivity's intent, parses the JSON into a User,
 * and fills the detail screen. fetchUser runs in the background and sets the user and message
 * fields, which bindUserInfo reads on the UI thread. A code of "0" shows the data; otherwise the
 * message is toasted and the activity closes.
 */
package com.elreza.credit.activities;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elreza.credit.bean.User;
import com.elreza.credit.util.CommonUtils;

class UserInfoLoadTask extends AsyncTask<Bundle, Void, Boolean> {
    final UserDetailActivity activity;
    public User user;
    /**
     * Shown on failure. It keeps this not-found text when the request returns nothing or parses to
     * null, and takes the server's message for a non-zero code.
     */
    public String message = "未找到该用户信息！";

    UserInfoLoadTask(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Bundle... params) {
        return fetchUser(params);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        bindUserInfo(success);
    }

    protected Boolean fetchUser(Bundle... params) {
        boolean success = false;
        // A missing id extra sends -1. The r parameter carries the current time, so every request
        // URL is distinct.
        String url = "http://api.example:3000/v1/user?id=" + activity.getIntent().getIntExtra("id", -1) + "&r=" + System.currentTimeMillis();
        String content = CommonUtils.fetchUrl(url);
        if (!TextUtils.isEmpty(content)) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            user = gson.fromJson(content, new UserInfoTypeToken(this).getType());
            if (user != null) {
                if ("0".equals(user.getCode())) {
                    success = true;
                } else {
                    message = user.getMessage();
                }
            }
        }
        return success;
    }

    protected void bindUserInfo(Boolean ok) {
        // AsyncTask's onPostExecute is called from here because this method runs from inside the
        // override rather than replacing it.
        super.onPostExecute(ok);
        if (ok) {
            activity.showProgress(false);
            User.USER_INFO info = user.getUser_info();

            ImageLoader.getInstance().displayImage(info.getHead_image(), activity.avatarView, activity.displayOptions,
                    new UserAvatarImageListener(this));

            activity.nameEdit.setText(info.getUser_name());

            // The gender text maps to spinner positions: "男" gives 1, "女" gives 2, and anything
            // else, including null, gives 0.
            int genderId;
            if ("男".equals(info.getGender()))
                genderId = 1;
            else if ("女".equals(info.getGender()))
                genderId = 2;
            else
                genderId = 0;
            // The styling listener is set before setSelection, so it is already in place when the
            // stored gender is selected.
            activity.genderSpinner.setOnItemSelectedListener(new UserGenderSpinnerListener(this));
            activity.genderSpinner.setSelection(genderId, false);

            activity.phoneText.setText(info.getPhone());
            activity.birthdayText.setText(info.getBirthday());
            activity.ethnicityText.setText(info.getEthnicity());
            activity.nativePlaceText.setText(info.getNative_place());
            activity.jobText.setText(info.getJob());
            activity.companyText.setText(info.getCompany());

            // A score of -1 shows a no-rating text; any other value gets a suffix, so 85 becomes
            // "85分".
            String score = info.getScore() == -1 ? "暂无评分" : (info.getScore() + "分");
            activity.scoreText.setText(score);

            activity.commentEdit.setText(info.getExperience());

            // Only these two states get a grey or orange background. Any other value keeps the
            // view's existing background.
            if ("未认证".equals(info.getValidate_type()))
                activity.validateTypeText.setBackgroundColor(Color.parseColor("#bfbfbf"));
            else if ("审核中".equals(info.getValidate_type()))
                activity.validateTypeText.setBackgroundColor(Color.parseColor("#ffb22b"));
            activity.validateTypeText.setText(info.getValidate_type());
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            // On failure the screen closes right after the toast, so no partial data is shown.
            activity.finish();
        }
    }
}

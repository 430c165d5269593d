/*
 * On click, starts a PhoneNumActivity.SendSmsTask for the entered phone number, or shows a toast
 * if the number fails the length check.
 */
package com.elreza.credit.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class SendCodeClickListener implements View.OnClickListener {

    final PhoneNumActivity activity;

    SendCodeClickListener(PhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phoneNum = activity.phoneField.getText().toString();
        // Only the length is checked: exactly 11 characters pass, even if some are not digits.
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
            activity.new SendSmsTask(phoneNum).execute(new Void[0]);
        } else {
            Toast.makeText(activity, "请检查手机号是否正确！", Toast.LENGTH_SHORT).show();
        }
    }

}

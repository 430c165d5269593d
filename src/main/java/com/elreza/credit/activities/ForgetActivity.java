/*
 * Screen that either resets a password using a phone number and an SMS code or, when started with
 * type 1, changes the saved user's password given the old one. onCreate binds the layout, hides
 * the fields the chosen mode does not use and attaches click listeners built around this activity.
 * attemptSubmit validates the form locally, swaps the form for a spinner through showProgress and
 * runs ResetPasswordTask, whose result either returns phone and password to the caller or restores
 * the form. SendSmsTask calls the send_sms endpoint while a one-second Timer ticks, and
 * ModifyPasswordTask posts the change-password form. The task field is shared: a non-null value
 * blocks another submit until the running task clears it.
 */
package com.elreza.credit.activities;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elreza.credit.R;
import com.elreza.credit.bean.Msg;
import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.LoginTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ForgetActivity extends BaseStatActivity {

    // UI references.
    AutoCompleteTextView phoneInput;
    private EditText codeInput;
    AutoCompleteTextView newPasswordInput;
    AutoCompleteTextView confirmPasswordInput;
    private AutoCompleteTextView idInput;
    private TextView titleView;
    private Button submitButton;
    Button getCodeButton;

    /**
     * Holds the running submit task; ResetPasswordTask and ModifyPasswordTask set it back to null
     * in onPostExecute, and ResetPasswordTask also does so when cancelled.
     */
    AsyncTask<String, Void, Boolean> task = null;

    /**
     * Created in onCreate; SendSmsTask sends it message 1 when sending fails.
     */
    Handler handler;

    /**
     * Values of the "type" intent extra; mode keeps the value read in onCreate.
     */
    private static final int MODE_CHANGE_PASSWORD = 1;
    private static final int MODE_RESET_PASSWORD = 2;
    private int mode;

    /**
     * showProgress swaps these two views so that only one of them is visible.
     */
    View formView;
    View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);

        phoneInput = (AutoCompleteTextView) findViewById(R.id.email);
        codeInput = (EditText) findViewById(R.id.iden);
        getCodeButton = (Button) findViewById(R.id.getiden);
        newPasswordInput = (AutoCompleteTextView) findViewById(R.id.pw1);
        confirmPasswordInput = (AutoCompleteTextView) findViewById(R.id.pw2);
        idInput = (AutoCompleteTextView) findViewById(R.id.id);
        submitButton = (Button) findViewById(R.id.email_sign_in_button);

        formView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);

        getCodeButton.setOnClickListener(new ForgetSendCodeClickListener(ForgetActivity.this));
        // This listener only stays in effect in reset mode; change-password mode replaces it
        // further down.
        submitButton.setOnClickListener(new ForgetCountdownClickListener(ForgetActivity.this));
        handler = new ForgetHandler(ForgetActivity.this);

        titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setText("修改密码");
        // The layout carries more inputs than this screen uses, so the id field and the pri view
        // are hidden in both modes.
        idInput.setVisibility(View.GONE);
        findViewById(R.id.pri).setVisibility(View.GONE);

        // A missing extra yields -1, which, like any value other than MODE_CHANGE_PASSWORD, leaves
        // the phone-and-code reset form in place.
        mode = getIntent().getIntExtra("type", -1);
        if (mode == MODE_CHANGE_PASSWORD) {
            // Change-password mode asks for no phone number or SMS code, so those inputs and the
            // fl container are hidden and the old-password field pw0 is shown instead.
            phoneInput.setVisibility(View.GONE);
            findViewById(R.id.fl).setVisibility(View.GONE);
            idInput.setVisibility(View.GONE);
            AutoCompleteTextView oldPasswordInput = (AutoCompleteTextView) findViewById(R.id.pw0);
            oldPasswordInput.setVisibility(View.VISIBLE);
            newPasswordInput.setHint("新密码");
            confirmPasswordInput.setHint("确认新密码");
            // Replaces the submit listener set above, handing the old-password input to the new
            // one.
            submitButton.setOnClickListener(new ForgetResetClickListener(ForgetActivity.this, oldPasswordInput));
        }
    }

    /**
     * Validates the form and starts the password reset. If there are form
     * errors (missing fields, short or mismatching password), a message is shown
     * and no request is made.
     */
    final void attemptSubmit() {

        // A submit made while a task is pending is ignored rather than queued.
        if (task != null) {
            return;
        }

        // Store values at the time of the submit attempt.
        String phoneNumber = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        String password = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        String idNumber = idInput.getText().toString();

        // Only the first empty field is reported, checked in the order phone, code, password; str
        // holds that field's label and the suffix is appended below, so an empty phone gives the
        // phone label plus the not-empty suffix even if the other fields are blank too.
        boolean flag = false;
        String str = null;
        if (TextUtils.isEmpty(phoneNumber)) {
            str = "手机号";
            flag = true;
        } else if (TextUtils.isEmpty(code)) {
            str = "验证码";
            flag = true;
        } else if (TextUtils.isEmpty(password)) {
            str = "密码";
            flag = true;
        }
        if (flag) {
            str += "不能为空！";
        } else if (password.length() < 6) {
            str = "密码长度不得少于6位！";
            flag = true;
        } else if (!password.equals(confirmPassword)) {
            str = "确认密码与原密码不一致！";
            flag = true;
        }

        if (flag) {
            Toast.makeText(ForgetActivity.this, str, Toast.LENGTH_SHORT).show();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the password reset.
            showProgress(true);
            // The form values are captured by the constructor; execute passes no arguments.
            task = new ResetPasswordTask(phoneNumber, code, password, confirmPassword, idNumber);
            task.execute();
        }
    }

    /**
     * Shows the progress UI and hides the form.
     */
    @SuppressLint("NewApi")
    final void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Visibility switches at once while alpha animates over the system short animation
            // time; both listeners receive show, so show=true sends the form to GONE fading to 0
            // and the spinner to VISIBLE fading to 1.
            int shortAnimTime = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);

            formView.setVisibility(show ? View.GONE : View.VISIBLE);
            formView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1)
                    .setListener(new ForgetHideListener(ForgetActivity.this, show));

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime)
                    .alpha(show ? 1 : 0)
                    .setListener(new ForgetShowListener(ForgetActivity.this, show));
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Resets the password of a phone number with the SMS verification code.
     */
    public class ResetPasswordTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Form values captured at submit time, so edits made while the request runs do not affect
         * it.
         */
        private final String phone;
        private final String smsCode;
        private final String newPassword;
        private final String confirmPassword;
        private final String idNumber;

        /**
         * Set on every path of doInBackground and shown as a toast in onPostExecute.
         */
        private String message;

        ResetPasswordTask(String phone,
                          String smsCode, String newPassword,
                          String confirmPassword, String idNumber) {
            this.phone = phone;
            this.smsCode = smsCode;
            this.newPassword = newPassword;
            this.confirmPassword = confirmPassword;
            this.idNumber = idNumber;
        }

        /**
         * Posts phone, sms_code and both passwords as a URL-encoded form and returns true only
         * when the HTTP status is 200 or 201 and the JSON code is "0"; every other outcome,
         * including any exception, returns false with a message to show.
         */
        @Override
        protected Boolean doInBackground(final String... arguments) {

            try {
                final String url = "http://www.api-server.example:3000/v1/reset_passwd";
                HttpPost post = new HttpPost(url);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("phone", phone));
                params.add(new BasicNameValuePair("sms_code", smsCode));
                // Both passwords go through CommonUtils.desEncrypt together with the cache value
                // stored under "tag1"; the newPassword field itself stays plain for the result
                // intent.
                params.add(new BasicNameValuePair("passwd", CommonUtils.desEncrypt(newPassword, CommonUtils.getCasCachePath(ForgetActivity.this, "tag1"))));
                params.add(new BasicNameValuePair("confirm_passwd", CommonUtils.desEncrypt(confirmPassword, CommonUtils.getCasCachePath(ForgetActivity.this, "tag1"))));
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
                post.setEntity(entity);
                HttpParams httpParams = new BasicHttpParams();
                // 20 * 1000 gives 20000 ms for both connecting and waiting on the socket.
                HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
                HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
                HttpClient client = new DefaultHttpClient(httpParams);
                HttpResponse response = client.execute(post);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK
                        || statusCode == HttpStatus.SC_CREATED) {
                    StringBuilder builder = new StringBuilder();
                    InputStreamReader reader = new InputStreamReader(
                            response.getEntity().getContent());
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    String line;
                    // Lines are joined without separators, which leaves the JSON text intact.
                    while ((line = bufferedReader.readLine()) != null) {
                        builder.append(line);
                    }
                    String json = builder.toString();
                    Msg msg = new com.google.gson.Gson().fromJson(json, new ForgetVerifyMsgTypeToken(this).getType());
                    if (msg != null) {
                        // Code "0" is success; "400" with non-empty text shows the server's text;
                        // any other code, or a null result such as Gson gives for an empty body,
                        // gets the generic failure message.
                        if ("0".equals(msg.getCode())) {
                            // 修改成功
                            message = "修改成功！";
                            return true;
                        } else if (msg != null && "400".equals(msg.getCode())
                                && !TextUtils.isEmpty(msg.getMsg())) {
                            message = msg.getMsg();
                        } else {
                            message = "修改失败，请稍后再试！";
                        }
                    } else {
                        message = "修改失败，请稍后再试！";
                    }
                } else {
                    message = "修改失败，请稍后再试！";
                }
            } catch (Exception e) {
                message = "修改失败，请稍后再试！";
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {
                // Hands back the phone and the plain new password under "email" and "password"
                // before closing.
                setResult(RESULT_OK, getIntent().putExtra("email", phone).putExtra("password", newPassword));
                finish();
            } else {
                showProgress(false);
            }
            // The toast is shown on both paths, after finish on success.
            Toast.makeText(ForgetActivity.this, message, Toast.LENGTH_SHORT).show();
            task = null;
        }

        @Override
        protected void onCancelled() {
            // A cancelled task has no message to show, so only the form is restored.
            task = null;
            showProgress(false);
        }
    }

    /**
     * Calls the send_sms endpoint for phone while a Timer runs ForgetCountdownTimerTask every
     * second from the moment the task starts.
     */
    public class SendSmsTask extends AsyncTask<Void, Void, Boolean> {
        final ForgetActivity forgetActivity = ForgetActivity.this;

        private final String phone;

        private String message;

        /**
         * Created in doInBackground and cancelled in onPostExecute only on failure; on success
         * this class leaves it running.
         */
        Timer timer;


        SendSmsTask(String phone) {
            this.phone = phone;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            timer = new Timer();
            // Delay 0 and period 1000 ms: the first tick runs immediately, then once per second on
            // the timer's own thread.
            timer.schedule(new ForgetCountdownTimerTask(SendSmsTask.this), 0, 1000);

            // The current time in milliseconds is appended as r so each request URL differs; phone
            // goes into the query exactly as typed.
            String json = CommonUtils.fetchUrl("http://www.api-server.example:3000/v1/common/send_sms?phone="
                    + phone + "&r=" + System.currentTimeMillis());

            // An empty or null reply skips parsing and ends with the generic failure text, as does
            // any exception while parsing or reading the result.
            if (!TextUtils.isEmpty(json)) {
                try {
                    Msg msg = new com.google.gson.Gson().fromJson(json, new ForgetSendCodeMsgTypeToken(this).getType());
                    if ("0".equals(msg.getCode())) {
                        message = "发送成功，注意查收短信！";
                        return true;
                    }
                    // Any code other than "0" shows the server's own text.
                    message = msg.getMsg();
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            message = "发送失败，稍后再试！";
            return false;

        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            Toast.makeText(ForgetActivity.this, message, Toast.LENGTH_SHORT).show();
            if (!success) {
                // On failure, message 1 goes to handler and the countdown timer is stopped.
                handler.sendEmptyMessage(1);
                timer.cancel();
            }
        }

    }

    /**
     * Changes the password of the saved user, given the old password.
     */
    public class ModifyPasswordTask extends AsyncTask<String, Void, Boolean> {

        private final String oldPassword;
        /**
         * Not final because doInBackground replaces it with its encrypted form, so onPostExecute
         * returns that encrypted value under "password".
         */
        private String newPassword;
        private final String confirmPassword;

        /**
         * Filled from the saved credentials in doInBackground and returned under "email" on
         * success.
         */
        private String userName;

        private String message;

        ModifyPasswordTask(String oldPassword,
                           String newPassword, String confirmPassword) {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
            this.confirmPassword = confirmPassword;
        }

        @Override
        protected Boolean doInBackground(final String... arguments) {

            try {
                final String url = "http://www.api-server.example:3000/v1/modify_passwd";
                HttpPost post = new HttpPost(url);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // Element 1 of the saved credentials is sent as user_name.
                userName = LoginTask.loadCredentials(ForgetActivity.this)[1];
                params.add(new BasicNameValuePair("user_name", userName));
                params.add(new BasicNameValuePair("old_passwd", CommonUtils.desEncrypt(oldPassword, CommonUtils.getCasCachePath(ForgetActivity.this, "tag1"))));
                newPassword = CommonUtils.desEncrypt(newPassword, CommonUtils.getCasCachePath(ForgetActivity.this, "tag1"));
                params.add(new BasicNameValuePair("new_passwd", newPassword));
                params.add(new BasicNameValuePair("confirm_passwd", CommonUtils.desEncrypt(confirmPassword, CommonUtils.getCasCachePath(ForgetActivity.this, "tag1"))));
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
                post.setEntity(entity);
                HttpParams httpParams = new BasicHttpParams();
                // 30 * 1000 gives 30000 ms timeouts, longer than the 20000 ms of the reset
                // request.
                HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
                HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
                HttpClient client = new DefaultHttpClient(httpParams);
                HttpResponse response = client.execute(post);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK
                        || statusCode == HttpStatus.SC_CREATED) {
                    StringBuilder builder = new StringBuilder();
                    InputStreamReader reader = new InputStreamReader(
                            response.getEntity().getContent());
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        builder.append(line);
                    }
                    String json = builder.toString();
                    // The reply is mapped as in ResetPasswordTask: "0" succeeds, "400" with text
                    // shows the server's text, and anything else gives the generic message.
                    Msg msg = new com.google.gson.Gson().fromJson(json, new ForgetResetMsgTypeToken(this).getType());
                    if (msg != null) {
                        if ("0".equals(msg.getCode())) {
                            // 修改成功
                            message = "修改成功！";
                            return true;
                        } else if (msg != null && "400".equals(msg.getCode())
                                && !TextUtils.isEmpty(msg.getMsg())) {
                            message = msg.getMsg();
                        } else {
                            message = "修改失败，请稍后再试！";
                        }
                    } else {
                        message = "修改失败，请稍后再试！";
                    }
                } else {
                    message = "修改失败，请稍后再试！";
                }
            } catch (Exception e) {
                message = "修改失败，请稍后再试！";
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {
                setResult(RESULT_OK, getIntent().putExtra("email", userName).putExtra("password", newPassword));
                finish();
            } else {
                showProgress(false);
            }
            Toast.makeText(ForgetActivity.this, message, Toast.LENGTH_SHORT).show();
            // Clears the shared task field so attemptSubmit accepts a new submit.
            task = null;
        }

    }

}

/*
 * Lets the user change the account phone number: request an SMS code, then submit phone, code and
 * password. attemptModifyPhone validates the fields and starts ModifyPhoneTask. On success that
 * task updates the cached user's phone, returns RESULT_OK with a "phone" extra and closes the
 * screen. SendSmsTask requests the code while a one-second Timer drives a countdown; on failure it
 * cancels the timer and sends message 1 to the handler. A non-null modifyTask marks a submission
 * in progress.
 */
package com.elreza.credit.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.Uri;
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
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PhoneNumActivity extends BaseStatActivity {


    /**
     * Marks that a required field is empty; 0 means all fields are filled.
     */
    private static final int EMPTY_FIELD_FLAG = 1;
    // UI references.
    AutoCompleteTextView phoneField;
    private EditText codeField;
    private AutoCompleteTextView passwordField;
    /**
     * Non-null while a submission runs. It is cleared in both onPostExecute and onCancelled, so a
     * new attempt is possible afterwards.
     */
    private ModifyPhoneTask modifyTask = null;
    private TextView titleView;
    View formView;
    View progressView;
    private Button submitButton;
    Button sendCodeButton;
    /**
     * CountdownHandler for this screen. SendSmsTask sends it message 1 when sending fails.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);

        // Set up the form.
        titleView = (TextView) findViewById(R.id.toolbar_title);
        phoneField = (AutoCompleteTextView) findViewById(R.id.email);
        codeField = (EditText) findViewById(R.id.iden);
        sendCodeButton = (Button) findViewById(R.id.getiden);
        passwordField = (AutoCompleteTextView) findViewById(R.id.pw1);
        submitButton = (Button) findViewById(R.id.email_sign_in_button);

        formView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);

        sendCodeButton.setOnClickListener(new SendCodeClickListener(this));

        submitButton.setOnClickListener(new PhoneNumSubmitClickListener(this));

        handler = new CountdownHandler(this);
    }


    /**
     * Validates the form and, if all fields are filled in correctly, starts
     * the request that changes the phone number. Otherwise the first problem
     * is shown as a toast.
     */
    final void attemptModifyPhone() {
        // Ignores further taps while a request is outstanding.
        if (modifyTask != null) {
            return;
        }

        // Store values at the time of the attempt.
        String phone = phoneField.getText().toString();
        String code = codeField.getText().toString();
        String password = passwordField.getText().toString();

        boolean cancel = false;

        String msg = null;
        int flag = 0;
        // Fields are checked in order phone, code, password, so only the first empty one is named.
        // For example, an empty code and an empty password report only the code.
        if (TextUtils.isEmpty(phone)) {
            flag = EMPTY_FIELD_FLAG;
            msg = "手机号";
        } else if (TextUtils.isEmpty(code)) {
            flag = EMPTY_FIELD_FLAG;
            msg = "验证码";
        } else if (TextUtils.isEmpty(password)) {
            flag = EMPTY_FIELD_FLAG;
            msg = "密码";
        }
        if (flag != 0) {
            msg += "不能为空！";
            cancel = true;
        } else if (password.length() < 6) {
            msg = "密码长度不得少于6位！";
            cancel = true;
        }

        if (cancel) {
            Toast.makeText(PhoneNumActivity.this, msg, Toast.LENGTH_SHORT).show();
            // There was an error; don't start the request.
        } else {
            // Show a progress spinner, and kick off a background task to
            // change the phone number.
            showProgress(true);
            // modifyTask is assigned before execute, so a second tap returns early at the guard
            // above.
            modifyTask = new ModifyPhoneTask(phone, code, password);
            modifyTask.execute((Void) null);
        }
    }


    /**
     * Shows the progress UI and hides the form.
     */

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            formView.setVisibility(show ? View.GONE : View.VISIBLE);
            formView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new PhoneHideAnimListener(this, show));

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new PhoneShowAnimListener(this, show));
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Asynchronous task that submits the new phone number together with the
     * SMS code and the encrypted password.
     */
    public class ModifyPhoneTask extends AsyncTask<Void, Void, Boolean> {

        private final String phone;
        private final String smsCode;
        private final String password;
        /**
         * Set on every path and shown as a toast in onPostExecute, whether the change succeeded or
         * not.
         */
        private String message;

        ModifyPhoneTask(String phone, String smsCode, String password) {
            this.phone = phone;
            this.smsCode = smsCode;
            this.password = password;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Stays false unless the server answers 200 or 201 with code "0".
            Boolean res = false;
            HttpPost httpPost = null;
            try {
                httpPost = new HttpPost("http://www.service.example:3000/v1/modify_phone");
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                // Element 1 of the stored credentials is sent as user_name.
                String[] credentials = LoginTask.loadCredentials(PhoneNumActivity.this);
                nvps.add(new BasicNameValuePair("phone", phone));
                nvps.add(new BasicNameValuePair("sms_code", smsCode));
                // The password is not sent as typed: desEncrypt receives it together with a value
                // from getCasCachePath.
                nvps.add(new BasicNameValuePair("passwd", CommonUtils.desEncrypt(password, CommonUtils.getCasCachePath(PhoneNumActivity.this, "tag1"))));
                nvps.add(new BasicNameValuePair("user_name", credentials[1]));
                httpPost.setEntity(new UrlEncodedFormEntity(nvps));
                HttpParams httpParams = new BasicHttpParams();
                // Both connect and read time out after 20 seconds, which lands in the generic
                // failure catch below.
                HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
                HttpConnectionParams.setSoTimeout(httpParams, 20000);
                DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                HttpResponse response = httpClient.execute(httpPost);
                int respCode = response.getStatusLine().getStatusCode();
                // The body is read only for 200 or 201. Lines are joined without separators before
                // JSON parsing.
                if (respCode == 200 || respCode == 201) {
                    StringBuilder sb = new StringBuilder();
                    InputStreamReader reader = new InputStreamReader(response.getEntity().getContent());
                    BufferedReader br = new BufferedReader(reader);
                    String str = null;
                    while ((str = br.readLine()) != null) {
                        sb.append(str);
                    }
                    String resultStr = sb.toString();
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    Msg msg = gson.fromJson(resultStr, new PhoneRequestTypeToken(this).getType());
                    if (msg != null) {
                        // Code "0" is success. A failure while updating the cached user is
                        // swallowed, so success is still reported.
                        if ("0".equals(msg.getCode())) {
                            try {
                                LoginTask.getLoggedInUser().getUser_info().setPhone(phone);
                            } catch (Exception e) {
                            }
                            message = "修改成功！";
                            res = true;
                        } else if (msg == null || !"400".equals(msg.getCode()) || TextUtils.isEmpty(msg.getMsg())) {
                            message = "修改失败，请稍后再试！";
                        } else {
                            message = msg.getMsg();
                        }
                    } else {
                        message = "修改失败，请稍后再试！";
                    }
                } else {
                    message = "修改失败，请稍后再试！";
                }
            } catch (Exception e) {
                // Any exception, whether from network, parsing or encryption, yields the generic
                // message and false.
                message = "修改失败，请稍后再试！";
            }

            return res;
        }

        protected final void onPostExecute(final Boolean success) {
            modifyTask = null;
            if (success) {
                // The result is this activity's own launch intent with "phone" added.
                setResult(Activity.RESULT_OK, getIntent().putExtra("phone", phone));
                finish();
            } else {
                // On failure the form comes back. The toast below is shown in both cases,
                // including after finish on success.
                showProgress(false);
            }
            Toast.makeText(PhoneNumActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected final void onCancelled() {
            // Cancellation restores the form but shows no toast.
            modifyTask = null;
            showProgress(false);
        }
    }


    public class SendSmsTask extends AsyncTask<Void, Void, Boolean> {
        final PhoneNumActivity activity = PhoneNumActivity.this;

        private final String phone;
        /**
         * Repeating timer for the countdown, held so onPostExecute can stop it.
         */
        Timer timer;
        private String message;

        SendSmsTask(String phone) {
            this.phone = phone;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Starts as null, but every branch below assigns it, so onPostExecute can unbox it.
            Boolean result = null;
            timer = new Timer();
            // The countdown starts immediately at one-second steps, before the request, so it runs
            // during the network call.
            timer.schedule(new PhoneNumCountdownTimerTask(this), 0, 1000);
            // The phone is URI-encoded, and the current time makes each request URL distinct.
            String url = "http://www.service.example:3000/v1/common/send_sms?phone=" + Uri.encode(phone) + "&r=" + System.currentTimeMillis();
            String s = CommonUtils.fetchUrl(url);
            if (!TextUtils.isEmpty(s)) {
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    Msg msg = gson.fromJson(s, new SmsSendTypeToken(this).getType());
                    // Code "0" is success; otherwise the server's message is shown. A parse result
                    // of null throws here and is caught as a failure.
                    if ("0".equals(msg.getCode())) {
                        result = true;
                        message = "发送成功，注意查收短信！";
                    } else {
                        message = msg.getMsg();
                        result = false;
                    }
                } catch (Exception e) {
                    message = "发送失败，稍后再试！";
                    result = false;
                }
            } else {
                message = "发送失败，稍后再试！";
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            Toast.makeText(PhoneNumActivity.this, message, Toast.LENGTH_SHORT).show();
            // On failure the handler gets message 1 and the timer is cancelled. On success the
            // timer keeps running.
            if (!result) {
                handler.sendEmptyMessage(1);
                timer.cancel();
            }
        }
    }
}

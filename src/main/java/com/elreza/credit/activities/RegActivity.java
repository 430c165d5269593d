/*
 * Runs the registration screen. onCreate binds the phone, SMS code, password, confirmation and
 * identity-card fields and attaches click listeners that are given the activity. attemptRegister
 * checks the input, swaps the form for a progress view and starts a RegisterTask, which posts the
 * form in the background. On the UI thread the task either finishes the activity with RESULT_OK or
 * restores the form. The registerTask field allows one request at a time. SendSmsTask asks for an
 * SMS code while a Timer runs RegCountdownTask every second, and on failure it signals the shared
 * handler and cancels the timer.
 */
package com.elreza.credit.activities;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RegActivity extends BaseStatActivity {

    /**
     * Message codes for the handler; onSmsResult sends MSG_SMS_TIMER_DONE when sending the code
     * fails.
     */
    static final int MSG_SMS_TIMER_DONE = 1;
    static final int MSG_SMS_TIMER_TICK = 2;
    /**
     * Non-null while a registration request is running. attemptRegister returns early while it is
     * set, and onRegisterResult or onCancelled set it back to null so a new attempt can start.
     */
    private RegisterTask registerTask = null;
    // 手机号
    AutoCompleteTextView phoneField;
    // 验证码
    private EditText smsCodeField;
    Button sendCodeButton;
    // 密码
    private AutoCompleteTextView passwordField;
    // 确认密码
    private AutoCompleteTextView confirmPasswordField;
    // 身份证
    private AutoCompleteTextView identityCardField;
    // 注册按钮
    private Button signInButton;
    private TextView titleView;
    private TextView privacyView;
    // 进度显示
    View progressView;
    View formView;
    /**
     * Assigned in onCreate, so SendSmsTask.onSmsResult needs onCreate to have run before it posts
     * to it.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reg);

        titleView = findViewById(R.id.toolbar_title);

        phoneField = findViewById(R.id.email);
        smsCodeField = findViewById(R.id.iden);
        sendCodeButton = findViewById(R.id.getiden);
        passwordField = findViewById(R.id.pw1);
        confirmPasswordField = findViewById(R.id.pw2);
        identityCardField = findViewById(R.id.id);

        signInButton = findViewById(R.id.email_sign_in_button);

        // 进度
        formView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
        privacyView = findViewById(R.id.pri);
        // Html.fromHtml turns the font tag into a span, so only the privacy-terms words are
        // coloured.
        privacyView.setText(Html.fromHtml("点击确认表示您同意本软件<font color='#78b0e9'>隐私条款</font>"));
        privacyView.setOnClickListener(new PrivacyClickListener(this));

        sendCodeButton.setOnClickListener(new PhoneVerifyClickListener(this));


        signInButton.setOnClickListener(new RegSubmitClickListener(this));


        handler = new RegCodeHandler(this);

    }

    /**
     * 注册
     */
    final void attemptRegister() {
        // 0.判断
        if (registerTask != null) {
            // 正在注册，返回
            return;
        }

        // 2.获取信息
        String phone = phoneField.getText().toString();
        String smsCode = smsCodeField.getText().toString();
        String password = passwordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();
        String identityCard = identityCardField.getText().toString();
        // Holds either a field label that gets the "cannot be empty" suffix added later, or a full
        // sentence from the password checks.
        String message = null;
        boolean cancel = false;
        // 3.验证不为空
        if (TextUtils.isEmpty(phone)) {
            message = "手机号";
            cancel = true;
        } else if (TextUtils.isEmpty(smsCode)) {
            message = "验证码";
            cancel = true;
        } else if (TextUtils.isEmpty(password)) {
            message = "密码";
            cancel = true;
        } else if (TextUtils.isEmpty(identityCard)) {
            message = "身份证";
            cancel = true;
        }

        if (cancel) {
            // 验证提示
            message = message + "不能为空！";
        } else {
            // length() counts UTF-16 chars, so "abc12" (5) is rejected and "abc123" (6) passes on
            // to the match check.
            if (password.length() < 6) {
                message = "密码长度不得少于6位！";
                cancel = true;
            } else if (!password.equals(confirmPassword)) {
                message = "确认密码与原密码不一致！";
                cancel = true;
            }
        }

        if (cancel) {
            // 提示错误
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else {
            // 4.提交
            // 显示进度
            showProgress(true);
            registerTask = new RegisterTask(phone, smsCode, password, confirmPassword, identityCard);
            registerTask.execute((Void) null);
        }
    }

    /**
     * 进度
     */
    private void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Both views change visibility at once. The animations then only fade alpha, and each
            // listener is given the target state.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            formView.setVisibility(show ? View.GONE : View.VISIBLE);
            formView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new RegHideAnimationListener(this, show));

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new RegShowAnimationListener(this, show));
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 注册任务类
     */
    public class RegisterTask extends AsyncTask<Void, Void, Boolean> {

        private final String phone;
        private final String smsCode;
        private final String password;
        private final String confirmPassword;
        private final String identityCard;
        private  String resultMessage;

        /**
         * Keeps the raw field values. phone and password are read again in onRegisterResult to
         * send them back to the caller.
         */
        RegisterTask(String phone, String smsCode, String password,
                     String confirmPassword, String identityCard) {
            this.phone = phone;
            this.smsCode = smsCode;
            this.password = password;
            this.confirmPassword = confirmPassword;
            this.identityCard = identityCard;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean result = false;

            try {
                // 访问注册接口
                String url = "http://www.service.example:3000/v1/register";
                //请求注册
                HttpPost httpPost = new HttpPost(url);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("phone", phone));
                nameValuePairs.add(new BasicNameValuePair("sms_code", smsCode));
                // The password, confirmation and identity card go through CommonUtils.desEncrypt
                // with a value from getCasCachePath; the phone and SMS code are sent as typed.
                nameValuePairs.add(new BasicNameValuePair("passwd", CommonUtils.desEncrypt(password, CommonUtils.getCasCachePath(RegActivity.this,"tag1"))));
                nameValuePairs.add(new BasicNameValuePair("confirm_passwd", CommonUtils.desEncrypt(confirmPassword, CommonUtils.getCasCachePath(RegActivity.this,"tag1"))));
                nameValuePairs.add(new BasicNameValuePair("identity_card", CommonUtils.desEncrypt(identityCard, CommonUtils.getCasCachePath(RegActivity.this,"tag1"))));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpParams httpParams = new BasicHttpParams();
                // The same 20000 ms limit applies to connecting and to each socket read. A stalled
                // request throws, and the catch below turns it into the generic failure text.
                int timeoutMillis = 20000;
                HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMillis);
                HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
                HttpClient httpClient = new DefaultHttpClient(httpParams);

                HttpResponse response = httpClient.execute(httpPost);

                int statusCode = response.getStatusLine().getStatusCode();
                // Only 200 and 201 bodies are read; any other status ends as the generic failure.
                if (statusCode == 200|| statusCode ==201) {
                    StringBuilder builder = new StringBuilder();
                    InputStreamReader inputStreamReader = new InputStreamReader(response.getEntity().getContent());
                    BufferedReader bReader = new BufferedReader(inputStreamReader);

                    String line = null;
                    // 读取HTTP响应数据
                    while ((line = bReader.readLine()) != null) {
                        // readLine drops line breaks, so a multi-line body is joined into one
                        // string before it is parsed.
                        builder.append(line);
                    }

                    String jsonBody = builder.toString();

                    // 解析返回的JSON数据
                    Msg msg = new com.google.gson.Gson().fromJson(jsonBody, new RegSubmitTypeToken(this).getType());

                    if (msg != null) {

                        // Code "0" means success. Code "400" with a non-empty msg shows the
                        // server's own text. Any other code, or "400" with an empty msg, gets the
                        // generic retry message.
                        if ("0".equals(msg.getCode())) {
                            //注册成功
                            resultMessage = "注册成功！";
                            result = true;
                        } else if (msg != null && "400".equals(msg.getCode())
                                && !TextUtils.isEmpty(msg.getMsg())) {
                            resultMessage = msg.getMsg();
                            result = false;
                        } else {
                            resultMessage = "注册失败，请稍后再试！";
                            result = false;
                        }
                    } else {
                        // msg无数据
                        resultMessage = "注册失败，请稍后再试！";
                        result = false;
                    }

                } else {
                    resultMessage="注册失败，请稍后再试！";
                    result = false;
                }

            } catch (Exception e) {
                resultMessage = "注册失败，请稍后再试！";
                result = false;
            }

            return result;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            onRegisterResult(success);
        }

        /**
         * 注册结果返回
         *
         * @param success true:注册成功；false:注册失败
         */
        protected void onRegisterResult(final Boolean success) {
            // Cleared first, so the form can submit again after a failure.
            registerTask = null;

            if (success) {
                // 注册完成关闭注册页面，并带回登录信息
                RegActivity.this
                        .setResult(RESULT_OK, getIntent().putExtra("email", phone).putExtra("password", password));
                RegActivity.this.finish();
            } else {
                // 注册失败
                showProgress(false);


            }

            // The toast is shown on both paths; on success it comes after finish().
            Toast.makeText(RegActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onCancelled() {
            // Cancelling has the same effect as a failed result but shows no toast.
            registerTask = null;
            showProgress(false);
        }
    }

    /**
     * 获取短信验证码类
     */
    public class SendSmsTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Explicit reference to the enclosing activity, kept as a field of the task.
         */
        final RegActivity activity = RegActivity.this;

        private final String phone;
        private String smsResultMessage;
        Timer timer;

        SendSmsTask(String phone) {
            this.phone = phone;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean result = false;

            // The timer starts before the request, so the countdown ticks while the network call
            // is still pending. It has no delay and a period of 1000 ms.
            timer = new Timer();
            timer.schedule(new RegCountdownTask(this), 0, 1000);

            // The phone is joined into the query as typed. The r timestamp makes each request URL
            // different.
            String url = "http://www.service.example:3000/v1/common/send_sms?phone="
                    + phone + "&r=" + System.currentTimeMillis();


            String jsonBody = CommonUtils.fetchUrl(url);

            // An empty or null body from CommonUtils.fetchUrl counts as a send failure.
            if (!TextUtils.isEmpty(jsonBody)) {
                try {
                    // 解析返回的JSON数据
                    Msg msg = new com.google.gson.Gson().fromJson(jsonBody,
                            new RegCodeSendTypeToken(this).getType());

                    // 操作成功
                    if ("0".equals(msg.getCode())) {

                        smsResultMessage = "发送成功，注意查收短信！";
                        result = true;
                    } else {
                        // 操作失败
                        smsResultMessage = msg.getMsg();
                        result = false;
                    }
                } catch (Exception e) {
                    // A parse failure leaves result false from its initial value.
                    smsResultMessage = "发送失败，稍后再试！";
                }
            } else {
                smsResultMessage = "发送失败，稍后再试！";
                result = false;
            }

            return result;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            onSmsResult(success);
        }

        protected void onSmsResult(final Boolean success) {
            super.onPostExecute(success);

            Toast.makeText(RegActivity.this, smsResultMessage,
                    Toast.LENGTH_SHORT).show();

            // On success the timer keeps running. Only a failure signals the handler and stops the
            // timer, so the countdown ends at once.
            if (!success) {
                // 取消定时器
                handler.sendEmptyMessage(MSG_SMS_TIMER_DONE);
                timer.cancel();

            }
        }

    }



}

/*
 * Collects an email and password, checks that neither is empty, and runs a background LoginTask
 * that encrypts the password, calls the shared login helper in the util package and polls that
 * helper until it stops logging in. onCreate connects the password field and the sign-in, register
 * and forget-password controls to listener classes that call back into this activity.
 * onActivityResult starts the same task with credentials returned by child screens. The loginTask
 * field lets only one attempt run at a time, and loggingIn makes back presses do nothing while the
 * background work runs. On success the activity returns RESULT_OK with a "result" extra and
 * closes.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elreza.credit.R;
import com.elreza.credit.bean.User;
import com.elreza.credit.util.CommonUtils;

/**
 * 登录
 */
public class LoginActivity extends BaseStatActivity{

    /**
     * Request codes that tell the two child results apart in onActivityResult; both lead to the
     * same login using the returned "email" and "password" extras.
     */
    private static final int REQUEST_CODE_LOGIN = 1;
    private static final int REQUEST_CODE_REGISTER = 2;

    private AutoCompleteTextView emailView;
    private EditText passwordView;
    private Button forgetButton;
    LinearLayout forgetLayout;

    // 登录接口
    private LoginTask loginTask = null;
    /**
     * Set on the background thread for the whole of LoginTask.login() and read by onBackPressed on
     * the main thread, so back presses are ignored while the request runs.
     */
    private boolean loggingIn = false;

    View formView;
    View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // 设置控件
        emailView = (AutoCompleteTextView)findViewById(R.id.email);
        passwordView = (EditText)findViewById(R.id.password);
        forgetButton = (Button)findViewById(R.id.forget);
        forgetLayout = (LinearLayout)findViewById(R.id.llfor);

        // 监听EditText行为
        passwordView.setOnEditorActionListener(new LoginEditorActionListener(this));
        passwordView.addTextChangedListener(new LoginTextWatcher(this));

        // 监听按钮
        ((Button)findViewById(R.id.email_sign_in_button)).setOnClickListener(new LoginButtonClickListener(this));
        ((Button)findViewById(R.id.email_reg_button)).setOnClickListener(new RegisterClickListener(this));
        forgetButton.setOnClickListener(new ForgetPasswordClickListener(this));

        formView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK or carry no data are ignored. The returned values go
        // straight to LoginTask without the empty-field checks that attemptLogin applies.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK && data != null){
            showProgress(true);
            loginTask = new LoginTask(data.getStringExtra(
                "email"), data.getStringExtra("password"));
            loginTask.execute((Void) null);
        } else if (requestCode == REQUEST_CODE_REGISTER && resultCode == RESULT_OK && data != null){
            showProgress(true);
            loginTask = new LoginTask(data.getStringExtra("email"), data.getStringExtra("password"));
            loginTask.execute((Void)null);
        }
    }

    /**
     * 登陆逻辑
     */
    final void attemptLogin(){
        // A non-null loginTask means an attempt is running; onLoginResult and onCancelled clear
        // it, so repeated taps are dropped until then.
        if (loginTask != null){
            return;
        }
        // Earlier error markers are cleared first so that only this attempt's problems stay
        // visible.
        emailView.setError(null);
        passwordView.setError(null);

        String email = emailView.getText().toString();
        String password = passwordView.getText().toString();

        // Both checks always run, and email is checked last, so focusView ends on the email field
        // when both are empty (for example, both blank shows two errors and focuses email).
        boolean cancel = false;
        View focusView = null;

        // 检测密码
        if (TextUtils.isEmpty(password)){
            passwordView.setError(getString(R.string.error_invalid_password));
            focusView = passwordView;
            cancel = true;
            // 修改出错，对齐
            forgetLayout.setPadding(forgetLayout.getPaddingLeft(), forgetLayout.getPaddingTop(),
                    (int)CommonUtils.dipToPx(this, 12), forgetLayout.getPaddingBottom());
        }

        // 检测用户名
        if (TextUtils.isEmpty(email)){
            emailView.setError(getString(R.string.error_field_required));
            focusView = emailView;
            cancel = true;
        }

        // focusView is never null here, because every branch that sets cancel also sets focusView.
        if (cancel){
            // 含有错误，聚焦到第一个错误
            focusView.requestFocus();
        } else {
            // 登录表单检测通过，显示进度提示
            showProgress(true);
            // 执行登陆逻辑
            loginTask = new LoginTask(email, password);
            loginTask.execute((Void) null);
        }
    }

    /**
     * 显示进度
     * @param show 是否显示
     */
    private void showProgress(final boolean show){
        // 兼容3.2
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
            // Visibility changes at once, then alpha fades over the system short animation time;
            // each listener receives the same show flag. Releases older than HONEYCOMB_MR2 lack
            // view.animate(), so the else branch only toggles visibility.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
            formView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new HideLoginAnimListener(this, show));

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new ShowLoginAnimListener(this, show));
        } else {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }



    /**
     * A non-static inner class, so it reads and writes the activity's loginTask, loggingIn and
     * result methods directly.
     */
    public class LoginTask extends AsyncTask<Void, Void, Boolean>{

        private final String email;
        private final String password;
        /**
         * Set in login() on the background thread and read in onLoginResult on the main thread,
         * which AsyncTask runs after doInBackground returns.
         */
        private String message;

        LoginTask(String email, String password){
            this.email = email;
            this.password = password;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return login(params);
        }

        protected Boolean login(Void[] params){
            // The password goes through CommonUtils.desEncrypt with a value from
            // CommonUtils.getCasCachePath before the helper's login call. The loop below expects
            // that call to return before the request finishes.
            try{
                loggingIn = true;
                // 执行登录
                com.elreza.credit.util.LoginTask.login(LoginActivity.this, email,
                    CommonUtils.desEncrypt(password, CommonUtils.getCasCachePath(LoginActivity.this, "tag1")));

                // 等待登录请求
                try {
                    // Sleeps once before the first check, then rechecks isLoggingIn() every 100 ms
                    // until it is false. An interrupt at either point ends the task with false.
                    Thread.sleep(100);
                } catch (InterruptedException e){
                    return false;
                }
                while (com.elreza.credit.util.LoginTask.isLoggingIn()){
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e){
                        return false;
                    }
                }
                // 登录返回
                User cachedUser = com.elreza.credit.util.LoginTask.getCachedUser();
                // Code "0" means success. Code "400" with a non-empty server message shows that
                // message. Anything else, including no cached user or "400" with an empty message,
                // gets the generic failure text.
                if (cachedUser != null && "0".equals(cachedUser.getCode())){
                    message = "登陆成功！";
                    return true;
                } else if (cachedUser != null && "400".equals(cachedUser.getCode())
                    && !TextUtils.isEmpty(cachedUser.getMessage())){
                    message = cachedUser.getMessage();
                } else {
                    message = "登陆失败，请稍后再试！";
                }
            } catch (Exception e){
                // Any exception from encryption or the helper becomes the generic failure.
                message = "登陆失败，请稍后再试！";
            } finally {
                // Runs on every path, including the interrupt returns, so the back button always
                // works again.
                loggingIn = false;
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success){
            onLoginResult(success);
        }

        /**
         * Runs on the main thread. Clearing loginTask first allows a new attempt. Success puts
         * "result"=true on the launching intent, returns it as the result and closes the activity;
         * failure restores the form. The toast is shown in both cases.
         */
        protected void onLoginResult(Boolean success){
            loginTask = null;
            if (success){
                setResult(RESULT_OK, getIntent().putExtra("result", true));
                finish();
            } else {
                showProgress(false);
            }
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onCancelled() {
            // Cancellation also clears the guard and brings the form back, but shows no toast.
            loginTask = null;
            showProgress(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed while loggingIn is true.
        if (!loggingIn){
            super.onBackPressed();
        }
    }
}

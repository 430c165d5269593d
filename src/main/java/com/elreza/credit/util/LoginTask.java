/*
 * Logs a user in with a single background form POST and manages the stored session. login starts
 * the shared task on the thread pool; performLogin posts the name and password and parses the JSON
 * reply into a User. On code "0" it makes that user the current user in AAApplication and saves
 * the credentials to the default SharedPreferences. onLoginResult then discards the task so the
 * next login builds a fresh one. Static state is shared across calls: loggingIn blocks overlapping
 * attempts and loggedUser keeps the last parsed reply.
 */
package com.elreza.credit.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elreza.credit.bean.User;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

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

public class LoginTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Set by login so performLogin can persist credentials, and cleared again in onLoginResult.
     */
    private static Context appContext;

    /**
     * Used for both the connect and the socket read timeouts, 30 seconds each.
     */
    private final int timeoutMs = 30000;

    private static boolean loggingIn = false;
    /**
     * An AsyncTask runs only once, so this is reset to null after each attempt.
     */
    private static LoginTask instance = null;

    /**
     * Holds the last parsed reply even when its code is non-zero; the login state itself comes
     * from AAApplication.
     */
    private static User loggedUser = null;
    private static String userName;
    private static String userPassword;

    @Override
    protected Boolean doInBackground(String... params) {
        return performLogin(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onLoginResult(result);
    }

    @Override
    protected void onCancelled() {

    }

    public static void reset() {
    }

    /**
     * A call made while loggingIn is set is ignored. Reusing a task that already ran makes
     * executeOnExecutor throw IllegalStateException, which is caught and printed.
     */
    public static void login(Context context, String name, String password) {
        try {
            if (!loggingIn) {
                LoginTask login = LoginTask.getInstance();
                appContext = context;
                login.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, name, password);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static LoginTask getInstance() {
        if (instance == null) {
            instance = new LoginTask();
        }
        return instance;
    }

    public static boolean isLoggingIn() {
        return loggingIn;
    }

    public static User getCachedUser() {
        return loggedUser;
    }

    public static boolean isLoggedIn() {
        return AAApplication.getCurrentUser()!=null;
    }

    public static User getLoggedInUser() {
        return AAApplication.getCurrentUser();
    }

    /**
     * Null is ignored, so this can never clear the current user; logout does that.
     */
    public static synchronized void saveUser(User user) {
        if (user != null) {
            AAApplication.setCurrentUser(user);
        }
    }

    public static void logout(Context context) {
        AAApplication.setCurrentUser(null);
        // Empty strings make loadCredentials report that no login is saved.
        saveCredentials(context, "", "");
    }

    public static void saveCredentials(Context context, String name, String password) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        prefs.edit().putString("name", name).putString("password", password).commit();
    }

    /**
     * Returns three slots. If either value is missing, slot 0 is "-1" and the other two are null;
     * otherwise slot 0 is null and slots 1 and 2 hold the name and password.
     */
    public static String[] loadCredentials(Context context) {
        String[] result = new String[3];
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String name = prefs.getString("name", "");
        String password = prefs.getString("password", "");
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            result[0] = "-1";
        } else {
            result[1] = name;
            result[2] = password;
        }
        return result;
    }

    // Returns false only when a login is already running; the outcome is read from getCachedUser().
    protected Boolean performLogin(String... params) {
        if (loggingIn) {
            return false;
        }
        loggingIn = true;
        try {
            HttpPost request = new HttpPost("http://api.example:3000/v1/login");
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("user_name", params[0]));
            nvp.add(new BasicNameValuePair("passwd", params[1]));
            request.setEntity(new UrlEncodedFormEntity(nvp));

            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutMs);
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutMs);
            HttpClient client = new DefaultHttpClient(httpParameters);
            HttpResponse response = client.execute(request);

            String jsonresult = "";

            int statuscode = response.getStatusLine().getStatusCode();
            // Only 200 and 201 bodies are read; any other status clears loggedUser.
            if (statuscode == 200 || statuscode == 201) {
                StringBuilder builder = new StringBuilder();
                InputStreamReader in = new InputStreamReader(response.getEntity().getContent());
                BufferedReader bufferedReader = new BufferedReader(in);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                jsonresult = builder.toString();
                Gson gson = new Gson();
                Type type = new UserTypeToken(this).getType();
                // Gson yields null for an empty body, which is then treated as a failed login.
                User user = gson.fromJson(jsonresult, type);
                boolean success = true;
                if (user != null) {
                    // Only code "0" updates the current user and the stored credentials; any other
                    // code leaves them as they were.
                    if ("0".equals(user.getCode())) {
                        LoginTask.saveUser(user);
                        LoginTask.saveCredentials(appContext, params[0], params[1]);
                    }
                } else {
                    success = false;
                }
                if (!success) {
                    loggedUser = null;
                } else {
                    loggedUser = user;
                }
            } else {
                loggedUser = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            loggedUser = null;
        } finally {
            // Clearing the flag in finally frees the guard even when the request throws.
            loggingIn = false;
        }
        loggingIn = false;
        return true;
    }

    protected void onLoginResult(Boolean success) {
        // Drops the used task and the context so they are not kept between logins.
        instance = null;
        appContext = null;
    }
}

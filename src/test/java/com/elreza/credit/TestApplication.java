/*
 * Clears LoginTask's static instance and loggingIn flag before the app starts, so no Robolectric
 * test inherits a login from the one before.
 */
package com.elreza.credit;

import com.elreza.credit.util.AAApplication;
import com.elreza.credit.util.LoginTask;

import org.robolectric.util.ReflectionHelpers;

/** The app as the tests run it: no test starts behind a log-in that the one before left unfinished. */
public class TestApplication extends AAApplication {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(LoginTask.class, "instance", null);
        ReflectionHelpers.setStaticField(LoginTask.class, "loggingIn", false);
        // The reset comes first, so everything the base onCreate does already sees the cleared
        // fields.
        super.onCreate();
    }
}

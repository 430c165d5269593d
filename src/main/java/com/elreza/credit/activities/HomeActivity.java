/*
 * Start screen that decides where the app goes next. On first launch it records a preference flag
 * and shows PictureActivity, and onActivityResult then sends the user to LoginActivity or
 * MainActivity depending on the saved credentials and LoginTask's logged-in user. On later
 * launches it starts HomeAdTask and either UserDataLoadTask for a saved user or, with no saved
 * user, HomeLoginRunnable after 3000 ms. The login result decides between MainActivity and closing
 * this screen.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elreza.credit.R;
import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.LoginTask;

public class HomeActivity extends BaseStatActivity {

    /**
     * Request codes that let onActivityResult tell the login result from the return of the picture
     * screen.
     */
    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_PICTURE = 2;

    // Handler for delayed navigation.
    Handler handler;

    // Image display options.
    DisplayImageOptions imageOptions;

    // UI references.
    ImageView adImageView;

    /**
     * Value stored in the cas cache under "ad", read once in onCreate.
     */
    String adUrl;

    // Cached user data.
    String[] userInfo;

    // Cleared once this activity starts the next screen itself.
    boolean autoNavigate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        autoNavigate = true;

        // Initialize the handler.
        handler = new HomeHandler(HomeActivity.this);

        // Build the image options.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500, true, true, false))
                .build();

        adImageView = (ImageView) findViewById(R.id.imageView);

        adUrl = CommonUtils.getCasCachePath(HomeActivity.this, "ad");

        // Read the cached data.
        userInfo = LoginTask.loadCredentials(HomeActivity.this);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
        // The flag defaults to false, so a fresh install takes the first-launch branch.
        boolean showed = preferences.getBoolean("showHelloXXD", false);

        // On first launch the welcome picture is shown instead of the ad.
        if (!showed) {
            // commit writes synchronously, so the flag is stored before PictureActivity starts and
            // the next launch takes the ad branch.
            preferences.edit().putBoolean("showHelloXXD", true).commit();
            startActivityForResult(new Intent(HomeActivity.this, PictureActivity.class), REQUEST_PICTURE);

            // A userInfo[0] of "-1" counts as no saved user; otherwise HomeLocationTask runs while
            // the picture is shown.
            if (!"-1".equals(userInfo[0])) {
                new HomeLocationTask(HomeActivity.this).execute();
            }
        } else {
            new HomeAdTask(HomeActivity.this).execute();
            if (!"-1".equals(userInfo[0])) {
                new UserDataLoadTask(HomeActivity.this).execute();
            } else {
                // No cached user, move on after a delay.
                handler.postDelayed(new HomeLoginRunnable(HomeActivity.this), 3000);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_LOGIN) {
            // If the login activity returns success, navigate to main activity,
            // otherwise finish the app.
            if (resultCode == RESULT_OK && data != null) {
                // A missing or false "result" extra closes this screen, as do a result other than
                // RESULT_OK and null data.
                if (data.getBooleanExtra("result", false)) {
                    autoNavigate = false;
                    startActivity(new Intent(HomeActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_PICTURE) {
            // After the picture, a saved user with no active login goes to LoginActivity, a
            // logged-in one straight to MainActivity, and no saved user to LoginActivity; each
            // branch clears autoNavigate before starting the next screen.
            if (!"-1".equals(userInfo[0])) {
                if (LoginTask.getLoggedInUser() == null) {
                    autoNavigate = false;

                    // No logged-in user.
                    startActivityForResult(new Intent(HomeActivity.this, LoginActivity.class), REQUEST_LOGIN);
                } else {
                    autoNavigate = false;

                    // Already logged in.
                    startActivity(new Intent(HomeActivity.this, MainActivity.class));
                    finish();
                }
            } else {
                autoNavigate = false;

                // User need to login.
                startActivityForResult(new Intent(HomeActivity.this, LoginActivity.class), REQUEST_LOGIN);
            }
        }
    }

    /**
     * Back is swallowed so the start screen cannot be left before it navigates on its own.
     */
    @Override
    public void onBackPressed() {
        // Do nothing.
    }
}

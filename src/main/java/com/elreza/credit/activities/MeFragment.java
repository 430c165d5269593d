/*
 * Shows the "me" tab: the logged-in user's avatar, name, id, project and score, with each entry
 * routed to a click listener class that holds this fragment as owner. The view tree is inflated
 * once and reused on later onCreateView calls. onStart refreshes the user info each time the
 * fragment becomes visible, so changes made on other screens appear on return. onActivityResult
 * handles request codes 1 and 2 and passes every other result to the sharing SDK.
 */
package com.elreza.credit.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elreza.credit.R;
import com.elreza.credit.bean.User;
import com.elreza.credit.util.LoginTask;
import com.umeng.socialize.UMShareAPI;

public class MeFragment extends Fragment {

    /**
     * The cached root means views are looked up and listeners bound only once per fragment
     * instance.
     */
    private View rootView;

    private ImageView avatarView;
    private TextView nameView;
    private TextView idView;
    private View shareView;
    private View settingsView;
    private View proView;
    private TextView projectView;
    private View aboutView;
    private TextView scoreView;
    private TextView scoreHintView;
    private TextView noScoreView;

    /**
     * Built once in onCreate; the default avatar shows while loading, for an empty URI and on
     * failure, and images fade in over 500 ms.
     */
    private DisplayImageOptions imageOptions;

    /**
     * ProClickListener starts its request with the literal 1 and SettingsClickListener with the
     * literal 2, so these values must stay in step with those listeners.
     */
    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_SETTINGS = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.avatar_def).showImageForEmptyUri(R.drawable.avatar_def)
                .showImageOnFail(R.drawable.avatar_def).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500, true, true, false)).build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and binds; later calls return the same view.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.ay_main_me, container, false);
            avatarView = (ImageView) rootView.findViewById(R.id.imageView2);
            nameView = (TextView) rootView.findViewById(R.id.textView2);
            idView = (TextView) rootView.findViewById(R.id.textView);
            shareView = rootView.findViewById(R.id.share);
            settingsView = rootView.findViewById(R.id.settings);
            proView = rootView.findViewById(R.id.pro);
            projectView = (TextView) rootView.findViewById(R.id.textView5);
            aboutView = rootView.findViewById(R.id.about);
            scoreView = (TextView) rootView.findViewById(R.id.textView1);
            scoreHintView = (TextView) rootView.findViewById(R.id.textView3);
            noScoreView = (TextView) rootView.findViewById(R.id.textView4);

            avatarView.setOnClickListener(new AvatarClickListener(this));
            rootView.findViewById(R.id.llscore).setOnClickListener(new ScoreClickListener(this));
            rootView.findViewById(R.id.llqr).setOnClickListener(new QrClickListener(this));
            shareView.setOnClickListener(new ShareClickListener(this));

            settingsView.setOnClickListener(new SettingsClickListener(this));
            proView.setOnClickListener(new ProClickListener(this));
            aboutView.setOnClickListener(new AboutClickListener(this));
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshUserInfo(LoginTask.isLoggedIn());
    }

    /**
     * When loggedIn is false, only the project and score views are reset; name, id and avatar keep
     * what they last showed.
     */
    private void refreshUserInfo(boolean loggedIn) {
        if (loggedIn) {
            User.USER_INFO userInfo = LoginTask.getLoggedInUser().getUser_info();
            ImageLoader.getInstance().displayImage(userInfo.getHead_image(), avatarView, imageOptions);
            nameView.setText(userInfo.getUser_name());
            idView.setText("ID:"+userInfo.getUser_id());
            projectView.setText(userInfo.getProject_name());

            // A score of -1 means there is no score, so the score and hint are hidden and the
            // no-score text is shown.
            if (userInfo.getScore() == -1) {
                scoreView.setVisibility(View.INVISIBLE);
                scoreHintView.setVisibility(View.INVISIBLE);
                noScoreView.setVisibility(View.VISIBLE);
            } else {
                scoreView.setVisibility(View.VISIBLE);
                scoreHintView.setVisibility(View.VISIBLE);
                noScoreView.setVisibility(View.INVISIBLE);
                // Concatenating with "" turns the int into text, so 85 becomes "85"; passing a
                // bare int to setText would be read as a resource id.
                scoreView.setText("" + userInfo.getScore());
            }
        } else {
            projectView.setText("");
            scoreView.setVisibility(View.INVISIBLE);
            scoreHintView.setVisibility(View.INVISIBLE);
            noScoreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SETTINGS) {
            // Settings result 3 closes the host activity; result 6 starts MainActivity again and
            // then closes the current one.
            if (resultCode == 3) {
                getActivity().finish();
            } else if (resultCode == 6) {
                try {
                    getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            try {
                // A failed cast or lookup is caught and only printed, so the result is dropped.
                HomeFragment frag = (HomeFragment) getActivity().getSupportFragmentManager().findFragmentByTag(MainActivity.MainTab.MAIN.getTitle());
                if (frag != null) {
                    try {
                        frag.reloadProject();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // All other request codes go to UMShareAPI, so share flows started from this fragment
            // receive their results.
            UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        }
    }
}

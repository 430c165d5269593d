/*
 * Hosts four bottom-navigation tabs, each shown as a fragment in R.id.content, and holds the
 * endpoint address constants that other classes read. On creation it builds one custom tab per
 * MainTab constant. It then either restores an existing session in the background, when stored
 * credentials exist, or opens LoginActivity for a result. Tab selection reaches onTabSelected
 * through a listener and the static selectTab bridge. showTab finds fragments by using the tab
 * title as the tag, hides every other tab's fragment, and adds or shows the chosen one in a single
 * transaction. Child activity results go to CommonUtils.handleActivityResult.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elreza.credit.R;
import com.elreza.credit.util.CommonUtils;

/**
 * 应用主界面
 */

public class MainActivity extends BaseStatActivity {

    /**
     * Public endpoint constants shared by other screens. Each is a complete absolute string, so
     * changing the host means editing every one.
     */
    public static final String URL_WORKAPL_LIST = "http://api.example:3000/v1/project/workapl_list";
    public static final String URL_MY_WORKS = "http://api.example:3000/v1/project/my_works";
    public static final String URL_ALL_WORKS = "http://api.example:3000/v1/project/all_works";
    public static final String URL_WORKARG_DETAIL = "http://api.example:3000/v1/project/workarg_detail";
    public static final String URL_WORKAPL_DETAIL = "http://api.example:3000/v1/project/workapl_detail";
    public static final String URL_WORK_SEND = "http://api.example:3000/v1/project/work_send";
    public static final String URL_WORK_CONFIRM = "http://api.example:3000/v1/project/work_confirm";
    public static final String URL_WORKAPL_VERIFIED = "http://api.example:3000/v1/project/workapl_verified";
    public static final String URL_WORKVERIFIED_SEND = "http://api.example:3000/v1/project/workverified_send";
    public static final String URL_ARRANGE_WORK = "http://api.example:3000/v1/project/arrange_work";
    public static final String URL_APPLY_WORK = "http://api.example:3000/v1/project/apply_work";
    public static final String URL_MY_EVALUATIONS = "http://api.example:3000/v1/project/my_evaluations";
    public static final String URL_ALL_EVALUATIONS = "http://api.example:3000/v1/project/all_evaluations";
    public static final String URL_EVALUATION_DETAIL = "http://api.example:3000/v1/project/evaluation_detail";
    public static final String URL_VERIFIED_EVALUATION = "http://api.example:3000/v1/project/verified_evaluation";
    public static final String URL_EVALUATE = "http://api.example:3000/v1/project/evaluate";
    public static final String URL_EVALUATIONVERIFIED_SEND = "http://api.example:3000/v1/project/evaluationverified_send";
    public static final String URL_MODIFY_PASSWD = "http://api.example:3000/v1/modify_passwd";
    public static final String URL_SCORE_DETAIL = "http://api.example:3000/v1/score_detail";
    public static final String URL_EVENTS = "http://api.example:3000/v1/event/events";
    public static final String URL_NOTICE = "http://api.example:3000/v1/project/notice";
    public static final String URL_ALL_MESSAGES = "http://api.example:3000/v1/message/all_messages";
    public static final String URL_MESSAGE_CONFIRM = "http://api.example:3000/v1/message/message_confirm";
    public static final String URL_SYS_MESSAGES = "http://api.example:3000/v1/message/sys_messages";
    public static final String URL_PROJECT_MESSAGES = "http://api.example:3000/v1/message/project_messages";
    public static final String URL_UNREAD_MESSAGES = "http://api.example:3000/v1/message/unread_messages";
    public static final String URL_LOGIN = "http://api.example:3000/v1/login";
    public static final String URL_HOME_MESSAGES = "http://api.example:3000/v1/message/home_messages";
    public static final String URL_ANNOUNCEMENTS = "http://api.example:3000/v1/common/announcements";
    public static final String URL_MESSAGE = "http://api.example:3000/v1/message";
    /**
     * Same value as LoginActivity's own login code. Here it marks the LoginActivity result, which
     * onActivityResult passes to CommonUtils.handleActivityResult.
     */
    private static final int REQUEST_CODE_LOGIN = 1;
    public static final String URL_SEND_SMS = "http://api.example:3000/v1/common/send_sms";
    public static final String URL_REGISTER = "http://api.example:3000/v1/register";
    public static final String URL_RESET_PASSWD = "http://api.example:3000/v1/reset_passwd";
    public static final String URL_MODIFY_PHONE = "http://api.example:3000/v1/modify_phone";
    public static final String URL_UPLOAD_AVATAR = "http://api.example:3000/v1/common/upload_avatar";
    public static final String URL_UPLOAD_IDENTITY = "http://api.example:3000/v1/common/upload_identity";
    public static final String URL_JOBS = "http://api.example:3000/v1/common/jobs";
    public static final String URL_COMPANIES = "http://api.example:3000/v1/common/companies";
    public static final String URL_EDIT_USER = "http://api.example:3000/v1/edit_user";
    public static final String URL_AD = "http://api.example:3000/v1/common/ad";
    public static final String URL_PROJECT_USER_AVATAR_PREFIX =
            "http://cdn.example/projectuser_";

    public static final String URL_MY_PROJECT = "http://api.example:3000/v1/project/my_project";
    public static final String URL_PROJECT_DETAIL = "http://api.example:3000/v1/project/detail";
    public static final String URL_SEARCH_PROJECT = "http://api.example:3000/v1/project/search_project";
    public static final String URL_APPLY_JOIN = "http://api.example:3000/v1/project/apply_join";
    public static final String URL_USER = "http://api.example:3000/v1/user";
    public static final String URL_PROJECT_INTRODUCTION = "http://api.example:3000/v1/project/introduction";
    public static final String URL_PROJECT_NOTICES = "http://api.example:3000/v1/project/notices";
    public static final String URL_VERIFIED_NOTICE = "http://api.example:3000/v1/project/verified_notice";
    public static final String URL_ADD_NOTICE = "http://api.example:3000/v1/project/add_notice";
    public static final String URL_CHANGE_PROJECT = "http://api.example:3000/v1/project/change_project";
    public static final String URL_SIGN_AREA = "http://api.example:3000/v1/project/sign_area";
    public static final String URL_SIGNED = "http://api.example:3000/v1/project/signed";
    public static final String URL_SIGN_RECORD = "http://api.example:3000/v1/project/sign_record";
    public static final String URL_WORKARG_LIST = "http://api.example:3000/v1/project/workarg_list";

    private TabLayout tabLayout;
    private Toolbar toolbar;

    private Fragment mainFragment;
    private Fragment messageFragment;
    private Fragment projectFragment;
    private Fragment meFragment;

    // 供Tab选中监听调用
    static void selectTab(MainActivity activity, TabLayout.Tab tab) {
        activity.onTabSelected(tab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ay_main);

        tabLayout = (TabLayout) findViewById(R.id.BottomNav);
        // The listener is registered before addTabs. TabLayout selects the first tab added when
        // none is selected, so this already fires onTabSelected and shows the home fragment.
        tabLayout.addOnTabSelectedListener(new MainTabSelectedListener(this));

        // 设置Tabs
        addTabs();

        // 启动应用，登陆
        if (!"-1".equals(com.elreza.credit.util.LoginTask.loadCredentials(this)[0])){
            // Reached when loadCredentials()[0] is not "-1", which means credentials are stored.
            // The session is then restored off the main thread instead of showing the login
            // screen.
            new SessionCheckTask().execute();
        } else {
            // With no stored credentials, the login screen opens for a result under
            // REQUEST_CODE_LOGIN.
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN);
        }
    }

    private void addTabs() {
        // Tabs follow enum declaration order, so MAIN is first and is the one selected
        // automatically.
        for (MainTab mainTab : MainTab.values()) {
            tabLayout.addTab(createTabView(mainTab));
        }
    }

    /**
     * TabLayout Tab选中后的处理
     * @param tab 被选中的Tab
     */
    private void onTabSelected(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }

        // Every selection resets the status bar to the dark primary color, and only ME overrides
        // it with transparent. Leaving ME therefore restores the color. setStatusBarColor exists
        // only from Lollipop, hence the version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag is the MainTab that createTabView stored, so this cast relies on every tab being
        // built there.
        final MainTab mainTab = (MainTab) tab.getTag();

        showTab(fragmentManager, mainTab);

        switch (mainTab) {
            case ME:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(getResources().getColor(R.color.Transparent));
                }
                break;
            default:
        }
    }

    private void showTab(FragmentManager fragmentManager, MainTab mainTab) {
        // The tab title doubles as the fragment tag. Titles must stay unique, and renaming one
        // changes which fragment is found.
        final String tag = mainTab.getTitle();
        final Class fragmentClass = mainTab.getFragmentClass();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        // The selected tab's own fragment is hidden here too, then shown again in the same
        // transaction, so after commit only the target is visible. For example, moving from
        // MESSAGE to ME hides MAIN and MESSAGE, and on the first visit creates ME with
        // newInstance.
        hideOtherTabs(fragmentManager, transaction);

        if (fragment == null) {
            try {
                // newInstance needs each fragment class to have a public no-argument constructor.
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            transaction.add(R.id.content, fragment, tag);
        } else {
            transaction.show(fragment);
        }

        transaction.commit();
    }

    private void hideOtherTabs(FragmentManager fragmentManager, FragmentTransaction transaction) {
        // Checks every MainTab and hides whatever fragment is found under its title. Tabs that
        // were never opened have no fragment and are skipped.
        for (MainTab mainTab : MainTab.values()) {
            final Fragment fragment = fragmentManager.findFragmentByTag(mainTab.getTitle());
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        if (projectFragment != null) {
            transaction.hide(projectFragment);
        }

        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }

        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }

        if (meFragment != null) {
            transaction.hide(meFragment);
        }
    }

    /**
     * Builds a tab whose custom view shows the title and icon. The MainTab is stored as the tag,
     * which onTabSelected later casts back.
     */
    private TabLayout.Tab createTabView(MainTab mainTab) {
        final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        final View itemView = inflater.inflate(R.layout.custom_tab, null);
        final TextView title = (TextView) itemView.findViewById(R.id.news_title);
        final ImageView icon = (ImageView) itemView.findViewById(R.id.imageView);

        title.setText(mainTab.getTitle());
        icon.setImageResource(mainTab.getIconRes());

        final TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(itemView);
        tab.setTag(mainTab);

        return tab;
    }

    /**
     * Declaration order sets the tab order. Each constant's title is both the label and the
     * fragment tag, and its class is created reflectively in showTab.
     */
    enum MainTab {
        MAIN("首页", R.drawable.sl_main_home, HomeFragment.class),
        MESSAGE("消息", R.drawable.sl_main_msg, MessageFragment.class),
        PROJECT("项目", R.drawable.sl_main_pro, ProFragment.class),
        ME("我", R.drawable.sl_main_me, MeFragment.class);

        private String title;
        private int iconRes;
        private Class fragmentClass;

        MainTab(String title, int iconRes, Class fragmentClass) {
            this.title = title;
            this.iconRes = iconRes;
            this.fragmentClass = fragmentClass;
        }

        public String getTitle() {
            return title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public Class getFragmentClass() {
            return fragmentClass;
        }
    }

    /**
     * Reloads stored credentials in the background and calls the helper's login only when
     * credentials exist and isLoggedIn() is false. Elements 1 and 2 are passed as they were
     * stored. The returned value is not used, because the task defines no onPostExecute.
     */
    public class SessionCheckTask extends AsyncTask<Void, Void, Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {
            return loadSession(params);
        }

        protected Boolean loadSession(Void[] params){
            // 检查本地缓存信息
            final String[] credentials = com.elreza.credit.util.LoginTask.loadCredentials(MainActivity.this);
            if (!"-1".equals(credentials[0]) &&
                    !com.elreza.credit.util.LoginTask.isLoggedIn()){
                com.elreza.credit.util.LoginTask.login(MainActivity.this, credentials[1], credentials[2]);
            }
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag returned by handleActivityResult is not acted on here.
        if (CommonUtils.handleActivityResult(this, requestCode, resultCode, data)) {

        }
    }
}

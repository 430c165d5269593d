/*
 * Application subclass that holds process-wide state in static fields: the current user, which
 * decides whether anyone counts as logged in, and a cache of ProInfo objects keyed by user and
 * project. onCreate configures the shared ImageLoader once, before any screen can use it.
 */
package com.elreza.credit.util;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elreza.credit.bean.ProInfo;
import com.elreza.credit.bean.User;

import java.util.HashMap;
import java.util.Map;

public class AAApplication extends Application {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String appId = "YOUR_APP_ID";

    public static String flag = "0";
    public static String label = "\uFFFD\u7EF0";

    public static String encodedName = "%E7%94%B5%E8%AF%9D";

    private static User currentUser = null;
    /**
     * Keys have the form "userId_projectId", so user 7 and project 12 give "7_12", and each user
     * gets a separate entry for the same project.
     */
    private static Map<String, ProInfo> proInfoCache = new HashMap<String,ProInfo>();

    public static Map<String, ProInfo> getProInfoCache() {
        return proInfoCache;
    }
    // Project info is cached per logged-in user and project; without a user a fresh, uncached instance is returned.
    public static ProInfo getProInfo(int projectId){
        // The value stays -1 when no user is logged in or its info is missing, because the
        // exception is caught.
        int userId = -1;
        try{
            userId = LoginTask.getLoggedInUser().getUser_info().getUser_id();
        }catch(Exception e){
            e.printStackTrace();
        }
        if(userId == -1)
            return new ProInfo();
        String proId = userId+"_"+projectId;
        if(!AAApplication.getProInfoCache().containsKey(proId)){
            AAApplication.getProInfoCache().put(proId,new ProInfo());
        }
        return AAApplication.getProInfoCache().get(proId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Low thread priority, one cached size per image in memory, MD5-named disk files, a 50 MB
        // disk cache (52,428,800 bytes) and LIFO order so the newest requests load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(1)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(User user) {
        AAApplication.currentUser = user;
    }

}

/*
 * Static helpers: HTTP GET with an optional cache-file fallback, stream reading, DES encryption,
 * the per-user selected project kept in default shared preferences, result routing for the main
 * screen, and bitmap and file work. fetch hands its stream to read, which uses copy, and HttpUtils
 * reuses read and copy too. getCurrentProject and saveSelectedProject share one preference key,
 * built from the id of LoginTask's logged-in user.
 */
package com.elreza.credit.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.Display;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elreza.credit.bean.Project;
import com.elreza.credit.bean.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 通用工具
 */
public class CommonUtils {

    private static final int TIMEOUT_MS = 30000;

    /**
     * GET请求，返回内容，失败时为空
     */
    public static String fetchUrl(String url) {
        // Any IOException, including an HTTP error status thrown by getInputStream, is printed and
        // becomes an empty string, so callers test the result for emptiness.
        try {
            return fetch(url, TIMEOUT_MS);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 下载内容并写入缓存文件，失败时读取缓存
     */
    public static String downloadAndReadCached(Context context, String url, String cachePath, int timeoutMs, String tag) {
        // A fetched body overwrites cachePath in UTF-8 before it is returned. If fetching or
        // writing throws, control falls through to the cached copy, and if there is no cache file
        // yet the result is empty, as in fetchUrl.
        try {
            String content = fetch(url, timeoutMs);
            FileOutputStream out = new FileOutputStream(cachePath);
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.close();
            return content;
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            return read(new FileInputStream(cachePath));
        } catch (IOException e) {
            return "";
        }
    }

    private static String fetch(String url, int timeoutMs) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeoutMs);
        conn.setReadTimeout(timeoutMs);
        try {
            return read(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Decoding once, after the whole stream is buffered, keeps multi-byte UTF-8 characters intact
     * even when copy splits them across its 4096-byte chunks.
     */
    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Closes the input at the end but never the output, so callers can keep writing to out, as
     * HttpUtils does after each file.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
    }

    /**
     * DES加密（密钥取前8字节），Base64输出
     */
    public static String desEncrypt(String plain, String key) {
        // DESKeySpec uses the first 8 UTF-8 bytes of the key and throws when there are fewer; like
        // every failure here, that surfaces as IllegalStateException. PKCS5 padding always adds 1
        // to 8 bytes, so a 5-byte input gives 8 bytes (12 Base64 characters) and an 8-byte input
        // gives 16 bytes (24 characters).
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getCasCachePath(Context context, String tag) {
        return new File(context.getCacheDir(), tag).getPath();
    }

    /**
     * 当前所在项目：用户选择的项目，未选择时为用户的默认项目
     */
    public static Project getCurrentProject(Context context) {
        // The user's default project is serialized as the fallback JSON, so when nothing is saved
        // under project_<user_id>, Gson rebuilds it. For example, user 7 in project 3 reads key
        // project_7 and, with nothing saved, gets id 3.
        User.USER_INFO info = LoginTask.getLoggedInUser().getUser_info();
        JsonObject project = new JsonObject();
        project.addProperty("id", info.getProject_id());
        project.addProperty("name", info.getProject_name());
        return new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("project_" + info.getUser_id(), project.toString()), Project.class);
    }

    public static void saveSelectedProject(Context context, Project project) {
        // commit writes synchronously, so a getCurrentProject call made right after sees the new
        // choice.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("project_"
                + LoginTask.getLoggedInUser().getUser_info().getUser_id(), new Gson().toJson(project)).commit();
    }

    /**
     * 主界面的返回结果：登录未成功则退出，其余交给各页面
     */
    public static boolean handleActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        // For request code 1, any result other than RESULT_OK, cancel included, finishes the
        // activity and returns true. Everything else, including request 1 with RESULT_OK, goes to
        // every fragment and returns false.
        if (requestCode == 1 && resultCode != Activity.RESULT_OK) {
            activity.finish();
            return true;
        }
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    public static int getScreenWidth(Display display) {
        return display.getWidth();
    }

    public static float dipToPx(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 裁成圆形
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap, Context context) {
        // An opaque circle is drawn on a square the size of the shorter side, and SRC_IN then
        // keeps source pixels only where that circle is. Centring a 300 by 200 bitmap draws it at
        // x -50, cropping 50 px from each side.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }

    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static String getParentPath(String path) {
        return new File(path).getParent();
    }

    public static void createDirectory(String path) {
        new File(path).mkdirs();
    }

    /**
     * 删除目录下的内容，deleteSelf时连同自身
     */
    public static void deletePath(String path, boolean deleteSelf) throws IOException {
        // Children are deleted first because File.delete removes only empty directories. For a
        // plain file or a missing path listFiles gives null, and a missing path with deleteSelf
        // raises no error because exists is false.
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deletePath(child.getPath(), true);
            }
        }
        if (deleteSelf && file.exists() && !file.delete()) {
            throw new IOException("无法删除 " + path);
        }
    }
}

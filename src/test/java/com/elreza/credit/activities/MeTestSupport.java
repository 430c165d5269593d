/*
 * Helpers for the profile tests. They add a user to stubserver's Db, log that user in through
 * LoginTask, and wait on the main looper until the asynchronous log-in has settled. The same
 * encrypted form of PASSWORD is both stored in the record and sent at log-in, so the two match.
 * jpeg supplies image bytes for tests that hand over pictures.
 */
package com.elreza.credit.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.LoginTask;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import stubserver.Db;

/** Staff of their own in the stand-in, so that the profile tests change no one else's data. */
final class MeTestSupport {
    static final String PASSWORD = "secret1";

    /** A new member of project 1, copied from a seeded one, logged in through util.LoginTask. */
    static JsonObject loginNewUser(String phone, int score, int isAdmin) throws Exception {
        ApiServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        LoginTask.logout(ctx);
        // deepCopy leaves seeded user 3 unchanged while the copy keeps that user's other fields,
        // such as name and project.
        JsonObject u = Db.find("users", "user_id", 3).deepCopy();
        // nextId gives an unused user_id. The wait below compares it with the logged-in user to be
        // sure this user, not an earlier one, is the one logged in.
        int id = Db.nextId("users", "user_id");
        u.addProperty("user_id", id);
        u.addProperty("phone", phone);
        u.addProperty("score", score);
        u.addProperty("is_admin", isAdmin);
        u.addProperty("passwd", encrypted(PASSWORD));
        Db.list("users").add(u);
        // login receives the encrypted password, the same string stored in the record above.
        LoginTask.login(ctx, phone, encrypted(PASSWORD));
        waitFor(() -> !LoginTask.isLoggingIn() && LoginTask.isLoggedIn()
                && LoginTask.getLoggedInUser().getUser_info().getUser_id() == id);
        // the task's own end runs on the main looper: the next log-in needs it done
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return u;
    }

    static String encrypted(String password) {
        Context ctx = RuntimeEnvironment.getApplication();
        return CommonUtils.desEncrypt(password, CommonUtils.getCasCachePath(ctx, "tag1"));
    }

    /** A small real JPEG picture, as a camera, the gallery or the cropper hands over. */
    static byte[] jpeg() throws Exception {
        // A 40 by 30 RGB image with one red pixel, so the JPEG encoder has something other than a
        // blank image to write.
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        img.setRGB(5, 5, 0xff0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** Runs the main looper until the condition holds, as the network answers come in. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Unlike LoginActivityTest.waitFor, this idles before the first check and throws after 15
        // s instead of ending with an assert.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    private MeTestSupport() {
    }
}

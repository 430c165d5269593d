/*
 * Checks that QRActivity encodes the logged-in user's id. After a new user is logged in, the test
 * waits for the image to be shown, then reads the PNG the activity caches and decodes it with
 * ZXing's QR reader. Reading the saved file lets plain Java imaging do the decoding under
 * Robolectric.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;

import com.elreza.credit.R;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRActivityTest {

    @Test
    public void showsTheQrCodeOfMyUserId() throws Exception {
        JsonObject me = MeTestSupport.loginNewUser("13900000501", 75, 0);
        QRActivity qr = Robolectric.buildActivity(QRActivity.class).setup().get();
        ImageView image = (ImageView) qr.findViewById(R.id.imageView);
        MeTestSupport.waitFor(() -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, qr.findViewById(R.id.login_form).getVisibility());

        // The activity is expected to write qrcode.png into its cache dir; ImageIO.read returns
        // null when the file is not a readable image.
        BufferedImage png = ImageIO.read(new File(qr.getCacheDir(), "qrcode.png"));
        assertNotNull(png);
        // Packs the ARGB pixels row by row, with a scanline width equal to the image width, which
        // is the layout RGBLuminanceSource takes; HybridBinarizer turns them into the
        // black-and-white matrix that the reader decodes.
        int[] pixels = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(png.getWidth(), png.getHeight(), pixels)))).getText();
        assertEquals(me.get("user_id").getAsString(), text);
    }
}

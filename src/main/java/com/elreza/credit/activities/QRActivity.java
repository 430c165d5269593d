/*
 * Shows a QR code image. onCreate wires the toolbar and views, shows the spinner, and starts a
 * plain background thread running QRCodeLoadRunnable with this activity and a qrcode.png path in
 * the app cache directory. generateQrCode turns a string into a black-and-white PNG file at a
 * given path and reports success as a boolean. showProgress swaps between the spinner and the
 * image area, so the views must be looked up before its first call in onCreate.
 */
package com.elreza.credit.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.elreza.credit.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.FileOutputStream;

/**
 * 我的二维码：内容为用户 ID
 */
public class QRActivity extends BaseStatActivity {
    View progressView;
    /**
     * The login_form region that is hidden while the spinner shows; qrImage is the ImageView that
     * displays the code.
     */
    View imageView;
    ImageView qrImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new QRBackClickListener(this));
        progressView = findViewById(R.id.login_progress);
        imageView = findViewById(R.id.login_form);
        qrImage = (ImageView) findViewById(R.id.imageView);

        showProgress(true);
        new Thread(new QRCodeLoadRunnable(this, getCacheDir().getPath() + "/qrcode.png")).start();
    }

    boolean generateQrCode(String content, int width, int height, String filePath) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
            // Pixels are stored row by row, which is the layout Bitmap.createBitmap expects: for
            // width 200, module (x=3, y=2) lands at index 2*200+3 = 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            FileOutputStream out = new FileOutputStream(filePath);
            // PNG is lossless, so the quality value 100 is ignored; the method's result is whether
            // compress wrote the image.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return written;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Visibility is set at once, and the animation listener settles the final state when the
        // fade ends.
        imageView.setVisibility(show ? View.GONE : View.VISIBLE);
        imageView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new QRVisibilityAnimationListener(this, show));

        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new QRFadeAnimationListener(this, show));
    }
}

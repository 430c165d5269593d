/*
 * Identity verification screen: the user enters an ID card number, picks a front and a back photo,
 * and IdcUploadTask posts them. Tapping a photo records it as selectedImageView and opens a source
 * dialog. onActivityResult decodes the returned image, saves it as a JPEG in the cache directory
 * and stores the file path in that view's tag. The upload task reads those tags as the front and
 * back attachments. showProgress swaps the form for a spinner while the request runs.
 */
package com.elreza.credit.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elreza.credit.R;
import com.elreza.credit.bean.Msg;
import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.HttpUtils;
import com.elreza.credit.util.LoginTask;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 身份认证：身份证号与正反面照片
 */
public class IDCActivity extends BaseStatActivity {
    EditText idcEditText;
    ImageView frontImageView;
    ImageView backImageView;
    /**
     * The view the next picked or captured image is meant for. The front and back click listeners
     * set it before any picker starts.
     */
    ImageView selectedImageView;
    /**
     * File location used for a captured photo. The click listeners set it, and it is null when
     * external storage is not mounted.
     */
    Uri photoUri;
    View loginForm;
    View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idc);
        idcEditText = (EditText) findViewById(R.id.idc);
        frontImageView = (ImageView) findViewById(R.id.front);
        backImageView = (ImageView) findViewById(R.id.back);
        loginForm = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);

        frontImageView.setOnClickListener(new IdcFrontImageClickListener(this));
        backImageView.setOnClickListener(new IdcBackImageClickListener(this));
        findViewById(R.id.email_sign_in_button).setOnClickListener(new IdcSubmitClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        // Request code 4 carries the picked image's Uri in the result data. Code 3 has nothing to
        // read there, so it uses photoUri instead.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null) {
            uri = data.getData();
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            uri = photoUri;
        }
        // A cancelled result, a missing photoUri or no selected view leaves the current image and
        // tag untouched.
        if (uri == null || selectedImageView == null) {
            return;
        }
        try {
            InputStream is = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            // Naming the file after the view id gives front and back separate files, so choosing
            // one never overwrites the other.
            String path = getCacheDir().getPath() + "/idc_" + selectedImageView.getId() + ".jpg";
            FileOutputStream out = new FileOutputStream(path);
            out.write(CommonUtils.bitmapToJpegBytes(bitmap));
            out.close();
            selectedImageView.setImageBitmap(bitmap);
            // The tag holds the saved file path, and IdcUploadTask sends that path for this side.
            selectedImageView.setTag(path);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to open, decode or write shows that the image cannot be read, and the
            // old image and tag stay as they were.
            Toast.makeText(this, "图片无法读取！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides or shows the form at once and fades it, while the progress view does the reverse. The
     * listeners reapply each final state when its fade ends.
     */
    void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
        loginForm.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new IdcHideViewAnimListener(this, show));

        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new IdcShowViewAnimListener(this, show));
    }

    class IdcUploadTask extends AsyncTask<Bundle, Void, Boolean> {
        final IDCActivity activity;
        /**
         * Default failure text. It is replaced by the server's own message when one comes back, or
         * by the success text.
         */
        String message = "提交失败，请稍后再试！";

        IdcUploadTask(IDCActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Bundle... params) {
            Map<String, String> fields = new HashMap<String, String>();
            fields.put("user_name", params[0].getString("username"));
            fields.put("passwd", params[0].getString("password"));
            fields.put("identity_card", params[0].getString("idc"));
            Map<String, String> files = new HashMap<String, String>();
            files.put("front", (String) frontImageView.getTag());
            files.put("back", (String) backImageView.getTag());
            try {
                String result = HttpUtils.postWithAttachments("http://api.example:3000/v1/common/upload_identity", fields, files);
                Msg msg = new com.google.gson.Gson().fromJson(result, new IdcUploadMsgTypeToken(this).getType());
                // Only code "0" counts as success. Success also marks the logged-in user's
                // validation state as under review.
                if (msg != null && "0".equals(msg.getCode())) {
                    LoginTask.getLoggedInUser().getUser_info().setValidate_type("审核中");
                    message = "提交成功，请等待审核！";
                    return true;
                } else if (msg != null && !TextUtils.isEmpty(msg.getMsg())) {
                    message = msg.getMsg();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null reply, a non-zero code without a message, a non-zero code with one, or any
            // exception all end here as false.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Success returns RESULT_OK and closes the screen, while failure brings the form back
            // for another try. In both cases the message is shown afterwards.
            if (success) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                activity.showProgress(false);
            }
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows a user profile screen and, when editing is allowed, updates it. In mode 1 it fills the
 * form from the logged-in user and gives each row its own click listener. In mode 2 it hides the
 * submit button and loads data in the background behind a progress view. Pickers return through
 * onActivityResult, which shows the chosen text in the row and keeps its code in the view tag. An
 * avatar change goes through the system crop activity writing to cropUri, then a 150-pixel JPEG in
 * the cache directory, then UploadAvatarTask, which posts it with the stored credentials and, on
 * success, shows and stores the returned URL.
 */
package com.elreza.credit.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elreza.credit.R;
import com.elreza.credit.bean.Msg;
import com.elreza.credit.bean.User;
import com.elreza.credit.util.CommonUtils;
import com.elreza.credit.util.LoginTask;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Activity that either edits the current user's profile or shows a profile loaded in the
 * background, depending on the "t" extra read in onCreate.
 */
public class UserDetailActivity extends BaseStatActivity {
    ImageView avatarView;
    EditText nameEdit;
    Spinner genderSpinner;
    TextView phoneText;
    TextView validateTypeText;
    TextView birthdayText;
    TextView ethnicityText;
    TextView nativePlaceText;
    TextView jobText;
    TextView companyText;
    TextView scoreText;
    EditText commentEdit;
    View scrollView;
    View progressView;
    private Button submitButton;
    DisplayImageOptions displayOptions;
    /**
     * Value of the "t" intent extra: 1 builds the editable form from the logged-in user, 2 hides
     * submit and loads asynchronously, and -1 (extra absent) or any other value leaves every view
     * unbound.
     */
    private int mode;

    /**
     * File location the crop activity writes to and the avatar flow reads back; it is used by
     * cropImage, by request 2 in onActivityResult, and by UploadAvatarTask, which deletes the file
     * after uploading.
     */
    Uri cropUri;
    /**
     * Created only in mode 1; shown while a cropped avatar is decoded and uploaded, and dismissed
     * by the failure paths and by UploadAvatarTask.showResult.
     */
    ProgressDialog progressDialog;
    /**
     * Request codes for the row pickers; onActivityResult matches them in the same switch as the
     * avatar codes 2, 3 and 4, so the two sets must stay distinct.
     */
    static final int REQUEST_PHONE = 16;
    static final int REQUEST_ETHNICITY = 17;
    static final int REQUEST_NATIVE_PLACE = 18;
    static final int REQUEST_JOB = 19;
    static final int REQUEST_COMPANY = 20;

    private View avatarContainer;
    private View phoneContainer;
    private View idCardContainer;
    private View birthdayContainer;
    private View ethnicityContainer;
    private View nativePlaceContainer;
    private View jobContainer;
    private View companyContainer;
    private View scoreContainer;

    /**
     * Side in pixels of the uploaded avatar; the crop activity is asked for twice this (300 by
     * 300) and the result is scaled down to 150 by 150 before saving.
     */
    private int avatarSize = 150;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);

        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolBar.setNavigationOnClickListener(new UserDetailBackClickListener(this));

        Intent intent = getIntent();
        // Yields -1 when the extra is missing, which falls into the default branch of the switch
        // below.
        mode = intent.getIntExtra("t", -1);

        progressView = findViewById(R.id.login_progress);
        scrollView = findViewById(R.id.scrollView);
        avatarView = (ImageView) findViewById(R.id.imageView_ava);
        nameEdit = (EditText) findViewById(R.id.ev5);
        genderSpinner = (Spinner) findViewById(R.id.spinner);
        phoneText = (TextView) findViewById(R.id.textView95);
        validateTypeText = (TextView) findViewById(R.id.textView1);
        birthdayText = (TextView) findViewById(R.id.textView35);
        ethnicityText = (TextView) findViewById(R.id.textView45);
        nativePlaceText = (TextView) findViewById(R.id.textView55);
        jobText = (TextView) findViewById(R.id.textView65);
        companyText = (TextView) findViewById(R.id.textView75);
        scoreText = (TextView) findViewById(R.id.textView85);
        commentEdit = (EditText) findViewById(R.id.edtComment);
        submitButton = (Button) findViewById(R.id.button);

        avatarContainer = findViewById(R.id.avacl);
        phoneContainer = findViewById(R.id.phonecl);
        idCardContainer = findViewById(R.id.idciconcl);
        birthdayContainer = findViewById(R.id.bircl);
        ethnicityContainer = findViewById(R.id.ethnicitycl);
        nativePlaceContainer = findViewById(R.id.jiguancl);
        jobContainer = findViewById(R.id.gongzhongcl);
        companyContainer = findViewById(R.id.laowugongsicl);
        scoreContainer = findViewById(R.id.scorecl);

        switch(mode){
            case 1:
                // Mode 1 assumes a user is already logged in; every field below is read from that
                // user's info object.
                User.USER_INFO userInfo = LoginTask.getLoggedInUser().getUser_info();
                ImageLoader.getInstance().displayImage(userInfo.getHead_image(), avatarView, displayOptions,
                        new UserDetailAvatarImageListener(this));
                nameEdit.setText(userInfo.getUser_name());
                // Spinner index 0 is kept for any gender string other than the male and female
                // labels, for example an empty or unknown value.
                int genderIdx = 0;
                if ("男".equals(userInfo.getGender())){
                    genderIdx = 1;
                } else if ("女".equals(userInfo.getGender())){
                    genderIdx = 2;
                }
                // The listener is attached before the initial selection is set; passing false to
                // setSelection only turns off the selection animation.
                genderSpinner.setOnItemSelectedListener(new UserDetailGenderSpinnerListener(this));
                genderSpinner.setSelection(genderIdx, false);
                phoneText.setText(userInfo.getPhone());
                birthdayText.setText(userInfo.getBirthday());
                ethnicityText.setText(userInfo.getEthnicity());
                nativePlaceText.setText(userInfo.getNative_place());
                jobText.setText(userInfo.getJob());
                companyText.setText(userInfo.getCompany());
                // A score of -1 marks "not rated" and keeps the placeholder text; any other value,
                // for example 85, is shown as the number followed by the unit suffix.
                String scoreMsg = "暂无评分";
                if (userInfo.getScore() != -1){
                    scoreMsg = userInfo.getScore() + "分";
                }
                scoreText.setText(scoreMsg);
                commentEdit.setText(userInfo.getExperience());
                // Only the unverified and under-review statuses get a grey or amber background;
                // any other status keeps the layout's background while its text is still shown.
                if ("未认证".equals(userInfo.getValidate_type())){
                    validateTypeText.setBackgroundColor(Color.parseColor("#bfbfbf"));
                } else if ("审核中".equals(userInfo.getValidate_type())){
                    validateTypeText.setBackgroundColor(Color.parseColor("#ffb22b"));
                }
                validateTypeText.setText(userInfo.getValidate_type());
                progressDialog = new ProgressDialog(this, R.style.dialog_editnickname);
                // Non-cancelable, so only code paths can dismiss it while an avatar is being
                // saved.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("保存中…");
                submitButton.setOnClickListener(new EditUserClickListener(this));

                // Each row gets its own click listener; onActivityResult handles results for the
                // phone, ethnicity, native place, job and company request codes.
                avatarContainer.setOnClickListener(new UserDetailAvatarClickListener(this));
                phoneContainer.setOnClickListener(new UserDetailPhoneClickListener(this));
                idCardContainer.setOnClickListener(new IdcClickListener(this));
                birthdayContainer.setOnClickListener(new BirthdayClickListener(this));
                ethnicityContainer.setOnClickListener(new DataListClickListener(this));
                nativePlaceContainer.setOnClickListener(new UserDetailNativePlaceClickListener(this));
                jobContainer.setOnClickListener(new UserDetailJobClickListener(this));
                companyContainer.setOnClickListener(new UserDetailCompanyClickListener(this));
                scoreContainer.setOnClickListener(new UserDetailNoOpClickListener(this));
                break;
            case 2:
                // In mode 2 nothing can be submitted: the button is removed and the form stays
                // hidden behind the progress view.
                submitButton.setVisibility(View.GONE);
                showProgress(true);
                // An empty Bundle array is passed, so the task receives no parameters.
                new UserInfoLoadTask(this).execute(new Bundle[0]);
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the form and the progress indicator: true hides the scroll view and shows the progress
     * view, and false does the reverse.
     */
    void showProgress(final boolean show) {
        // From API 13 both views fade using the platform's short animation time; visibility is set
        // at once, the alpha animation runs on top of it, and each animation listener receives the
        // same show flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            scrollView.setVisibility(show ? View.GONE : View.VISIBLE);
            scrollView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new UserDetailHideViewAnimListener(this, show));

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new UserDetailShowViewAnimListener(this, show));
        } else {
            // Older platforms only toggle visibility, with no animation.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            scrollView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Launches the system crop activity on imageUri with a 1:1 aspect and a 300 by 300 JPEG
     * written to cropUri. With return-data false the bitmap is not carried back in the result
     * intent, so request 2 reads it from cropUri.
     */
    private void cropImage(Uri imageUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("output", cropUri);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", avatarSize * 2);
        intent.putExtra("outputY", avatarSize * 2);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Request code 2 sends the crop result to the decoding branch of onActivityResult.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results skip every branch, but the superclass is still called at the end.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                // Request 4 carries a picked image's URI in the result data, which is passed on to
                // the crop activity.
                case 4: {
                    if (Activity.RESULT_OK == resultCode && data != null) {
                        Uri originalUri = data.getData();
                        cropImage(originalUri);
                    }
                }
                break;
                // Request 3 reads no result data; it crops whatever image is already at cropUri.
                case 3: {
                    if (Activity.RESULT_OK == resultCode){
                        cropImage(cropUri);
                    }
                }
                break;
                // Request 2 is the crop result: the image at cropUri is decoded, scaled, written
                // to the cache and uploaded, with the dialog shown until the upload task or a
                // failure path dismisses it.
                case 2: {
                    if (Activity.RESULT_OK == resultCode && data != null) {
                        progressDialog.show();
                        Bitmap cropedBitmap = null;
                        InputStream is = null;
                        // If cropUri cannot be opened or decoded, the dialog is dismissed, the
                        // save-failed toast is shown and the method returns before any upload.
                        try {
                            is = getContentResolver().openInputStream(cropUri);
                            cropedBitmap = BitmapFactory.decodeStream(is);
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(UserDetailActivity.this, "裁切图片无法保存！", Toast.LENGTH_LONG).show();
                            return;
                        } finally {
                            // The stream is closed even on the early return above; errors from
                            // close are ignored.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {}
                            }
                        }
                        // decodeStream returns null for data it cannot decode, and that case shows
                        // the same failure toast as an exception.
                        if (cropedBitmap != null) {
                            // Scaled to avatarSize on both sides with filtering, so a 300 by 300
                            // crop becomes 150 by 150.
                            Bitmap resizedCropedBitmap = Bitmap.createScaledBitmap(cropedBitmap, avatarSize, avatarSize, true);
                            // The file name is the current time in milliseconds plus .jpg, so
                            // successive uploads get distinct names in the cache path.
                            String filePath = CommonUtils.getCasCachePath(UserDetailActivity.this,
                                    System.currentTimeMillis() + ".jpg");
                            String parentPath = CommonUtils.getParentPath(filePath);
                            // The parent directory is created when missing so that the
                            // FileOutputStream below can open the file.
                            if (!CommonUtils.fileExists(parentPath)){
                                CommonUtils.createDirectory(parentPath);
                            }

                            try {
                                // Passing false overwrites, rather than appends to, any existing
                                // file of the same name.
                                FileOutputStream fileOutput = new FileOutputStream(new File(filePath), false);
                                byte[] fileContents = CommonUtils.bitmapToJpegBytes(resizedCropedBitmap);
                                fileOutput.write(fileContents);
                                fileOutput.flush();
                                fileOutput.close();
                            } catch (Exception e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }

                            // Entries 1 and 2 of the stored credentials are sent as the username
                            // and password, alongside the file path.
                            String [] userParms = LoginTask.loadCredentials(this);
                            Bundle param = new Bundle();
                            param.putString("username", userParms[1]);
                            param.putString("password", userParms[2]);
                            param.putString("avatar", filePath);
                            // executeOnExecutor runs the upload on the shared thread pool, so it
                            // does not queue behind other AsyncTasks on the serial executor.
                            new UploadAvatarTask(UserDetailActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    param);
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(UserDetailActivity.this, "裁切图片无法保存！", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
                // The phone editor returns the number under "phone"; an empty or missing number
                // leaves the current text unchanged.
                case REQUEST_PHONE: {
                    if (Activity.RESULT_OK == resultCode && data != null){
                        String number = data.getStringExtra("phone");
                        if (!TextUtils.isEmpty(number)){
                            phoneText.setText(number);
                        }
                    }
                }
                break;
                // Each picker returns a code and a display value under its own extra names. Both
                // must be non-empty; then the value is shown and the code is kept as the view's
                // tag.
                case REQUEST_ETHNICITY: {
                    if (Activity.RESULT_OK == resultCode && data != null){
                        String code = data.getStringExtra("code");
                        String value = data.getStringExtra("value");
                        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(value)){
                            ethnicityText.setText(value);
                            ethnicityText.setTag(code);
                        }
                    }
                }
                break;
                // Native place reads the "id" and "text" extras, unlike ethnicity's "code" and
                // "value".
                case REQUEST_NATIVE_PLACE: {
                    if (Activity.RESULT_OK == resultCode && data != null){
                        String code = data.getStringExtra("id");
                        String value = data.getStringExtra("text");
                        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(value)){
                            nativePlaceText.setText(value);
                            nativePlaceText.setTag(code);
                        }
                    }
                }
                break;
                // Job and company both read the "id" and "name" extras.
                case REQUEST_JOB: {
                    if (Activity.RESULT_OK == resultCode && data != null){
                        String code = data.getStringExtra("id");
                        String value = data.getStringExtra("name");
                        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(value)){
                            jobText.setText(value);
                            jobText.setTag(code);
                        }
                    }
                }
                break;
                case REQUEST_COMPANY: {
                    if (Activity.RESULT_OK == resultCode && data != null){
                        String code = data.getStringExtra("id");
                        String value = data.getStringExtra("name");
                        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(value)){
                            companyText.setText(value);
                            companyText.setTag(code);
                        }
                    }
                }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads one avatar file off the UI thread: doInBackground posts it, and onPostExecute
     * reports through showResult. It uses cropUri, avatarView, displayOptions and progressDialog
     * from the enclosing activity.
     */
    class UploadAvatarTask extends AsyncTask<Bundle, Void, String> {
        final UserDetailActivity outer = UserDetailActivity.this;
        private Context context;
        /**
         * Stays empty unless the server answers with code "0"; showResult refreshes the avatar
         * only when it is non-empty.
         */
        private String avatarUrl = "";

        public UploadAvatarTask(Context context){
            this.context = context;
        }

        @Override
        protected String doInBackground(Bundle... bundles) {
            return uploadAvatar(bundles);
        }

        /**
         * Expects one Bundle with "username", "password" and "avatar" (a local file path). The
         * credentials go as text fields named user_name and passwd, and the file goes under the
         * field name avatar.
         */
        protected String uploadAvatar(Bundle... params) {
            Bundle bundle = params[0];

            String username = bundle.getString("username");
            String password = bundle.getString("password");
            String imagePath = bundle.getString("avatar");

            Map<String, String> map = new HashMap<String, String>();
            map.put("user_name", username);
            map.put("passwd", password);

            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("avatar", imagePath);

            // An empty return means success; any other string is a message to show.
            String result = postMultipart("http://api.example:3000/v1/common/upload_avatar", map, map1);
            try {
                // 去掉 file:// 前缀
                File f = new File(cropUri.toString().substring(7));
                if (f.exists()){
                    f.delete();
                }
            } catch (Exception e){}
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        /**
         * Runs on the UI thread. An empty result becomes the success message, and only then, if
         * the server returned a URL, is the new avatar loaded into the view and saved on the
         * logged-in user's info.
         */
        protected void showResult(String result) {
            progressDialog.dismiss();
            if (TextUtils.isEmpty(result)){
                result = "修改成功！";
                if (!TextUtils.isEmpty(avatarUrl)){
                    ImageLoader.getInstance().displayImage(avatarUrl, avatarView, displayOptions, new AvatarImageLoadListener(this));
                    LoginTask.getLoggedInUser().getUser_info().setHead_image(avatarUrl);
                }
            }
            // The toast uses the context passed to the constructor, which is the activity itself
            // in the call shown above.
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
        }

        /**
         * Sends a multipart/form-data POST with text fields from data and files from file, where
         * each value is a file path. It returns "" on success, the server's message for code 400,
         * or a generic failure text otherwise.
         */
        String postMultipart(String strurl, Map<String, String> data,
                             Map<String, String> file) {
            String result = "";
            HttpURLConnection urlcon = null;
            try {
                // Fixed boundary: each part starts with CRLF, two dashes and this boundary, and
                // endline closes the body with the same boundary followed by two dashes.
                final String BOUNDARY = "---------------------------123821742118716";
                final String endline = "\r\n--" + BOUNDARY + "--\r\n";
                int bytesRead;

                urlcon = (HttpURLConnection) (new URL(strurl)).openConnection();
                // 设置连接超时为30秒
                urlcon.setConnectTimeout(30 * 1000);
                // Reads also time out after 30 seconds, so the background thread cannot wait
                // indefinitely on a silent server.
                urlcon.setReadTimeout(30 * 1000);
                // Output must be enabled before getOutputStream is called; with caches off, every
                // call sends its body fresh as a POST.
                urlcon.setDoOutput(true);
                urlcon.setDoInput(true);
                urlcon.setUseCaches(false);
                urlcon.setRequestMethod("POST");

                urlcon.setRequestProperty("Connection", "Keep-Alive");
                urlcon.setRequestProperty("User-Agent",
                        "Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.6)");
                urlcon.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

                DataOutputStream output = new DataOutputStream(urlcon.getOutputStream());

                // Entries with null values are skipped, so a missing username or password leaves
                // that field out entirely.
                if (null != data) {
                    StringBuffer buffer = new StringBuffer();
                    Iterator<Map.Entry<String, String>> iter = data
                            .entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, String> entry = iter.next();
                        String key2 = entry.getKey();
                        String value2 = entry.getValue();
                        if (null != value2) {
                            buffer.append("\r\n")
                                    .append("--")
                                    .append(BOUNDARY)
                                    .append("\r\n");

                            buffer.append("Content-Disposition: form-data; name=\""
                                    + key2 + "\"\r\n\r\n");
                            // 参数的实际值
                            buffer.append(value2);
                        }
                    }
                    // All text parts are written in one go, encoded with the platform default
                    // charset.
                    byte[] tempbuffer = buffer.toString().getBytes();
                    output.write(tempbuffer);
                }

                if (null != file) {
                    Iterator<Map.Entry<String, String>> iter = file.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, String> entry = iter.next();
                        String key2 = entry.getKey();
                        String value2 = entry.getValue();

                        // Each file part carries the file's base name as its filename and is typed
                        // application/octet-stream.
                        if (null != value2) {
                            File uploadFile = new File(value2);
                            String filename = uploadFile.getName();
                            String mime = null;
                            if (null == mime || mime.equals("")) {
                                mime = "application/octet-stream";
                            }

                            StringBuffer strBuf = new StringBuffer();
                            strBuf.append("\r\n")
                                    .append("--")
                                    .append(BOUNDARY)
                                    .append("\r\n");

                            strBuf.append("Content-Disposition: form-data; name=\""
                                    + key2
                                    + "\"; filename=\""
                                    + filename
                                    + "\"\r\n");
                            strBuf.append("Content-Type:" + mime + "\r\n\r\n");

                            byte[] tempbuf = strBuf.toString().getBytes();
                            output.write(tempbuf);

                            DataInputStream in = new DataInputStream(
                                    new FileInputStream(uploadFile));

                            // The file is streamed in 1024-byte chunks, and only bytesRead bytes
                            // of the last partial chunk are written.
                            byte[] buffer = new byte[1024];

                            while ((bytesRead = in.read(buffer)) != -1) {
                                output.write(buffer, 0, bytesRead);
                            }

                            in.close();
                        }
                    }
                }

                // The closing delimiter must follow the last part, or the server cannot find the
                // end of the body.
                output.write(endline.getBytes());

                output.flush();
                output.close();

                StringBuffer buffer = new StringBuffer();
                // getInputStream sends the request and waits for the response; an HTTP error
                // status makes it throw, which lands in the catch with the generic failure text.
                BufferedReader in = new BufferedReader(new InputStreamReader(urlcon.getInputStream()));
                String temp;
                while ((temp = in.readLine()) != null) {
                    buffer.append(temp).append("\n");
                }
                String json = buffer.toString();
                // The whole response is parsed as a Msg; a null from Gson, for example on an empty
                // body, gives the generic failure.
                Msg msg = new com.google.gson.Gson().fromJson(json, new UploadAvatarMsgTypeToken(this).getType());
                if (msg != null){
                    // Code "0" leaves result empty and stores the URL, code "400" with a message
                    // passes that message through, and any other code fails with the generic text.
                    if ("0".equals(msg.getCode())){
                        avatarUrl = msg.getUrl();
                    } else if (msg != null && "400".equals(msg.getCode()) && !TextUtils.isEmpty(msg.getMsg())){
                        result = msg.getMsg();
                    } else {
                        result = "修改失败，请稍后再试！";
                    }
                } else {
                    result = "修改失败，请稍后再试！";
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                result = "修改失败，请稍后再试！";
            } finally {
                // The connection is released whether the request succeeded or threw.
                if (urlcon != null) {
                    urlcon.disconnect();
                }
            }
            return result;
        }
    }
}

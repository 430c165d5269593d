/*
 * Downloads a message attachment once to local storage and opens it with an external app.
 * doInBackground takes the file name from the URL's last path segment and stores the file under
 * creditapp/files. It fetches the file only when no local copy exists, using a GET with fixed
 * timeouts, and records the server's Last-modified value per file name in default preferences.
 * onPostExecute dismisses the activity's progress dialog, starts an ACTION_VIEW intent with a MIME
 * type from WorkRateDetailFragment.getMimeType, and turns a failure to open into a message about
 * the extension. Any non-empty errorMsg ends up as a toast.
 */
package com.elreza.credit.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.elreza.credit.util.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

class MessageAttachmentDownloadTask extends AsyncTask<String, Integer, Boolean> {

    final MessageDetailActivity activity;
    final String url;
    /**
     * An empty errorMsg means no step has failed. Any text makes the result false and is shown as
     * a toast at the end.
     */
    String errorMsg = "", localPath = "", fileName = "";
    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask runs only after
     * doInBackground returns.
     */
    public File file;

    MessageAttachmentDownloadTask(MessageDetailActivity activity, String url) {
        super();
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // The error is recorded, but the method goes on. The non-empty message still makes the
            // final result false.
            if (TextUtils.isEmpty(url)) {
                errorMsg = "附件网络地址出错！";
            }
            // For ".../files/report.pdf" this gives "report.pdf". A URL without "/" gives
            // lastIndexOf -1, so the whole URL is used.
            fileName = url.substring(url.lastIndexOf("/") + 1);
            // "mounted" is the external-storage state meaning shared storage is available for
            // reading and writing.
            if ("mounted".equals(Environment.getExternalStorageState())) {
                localPath = Environment.getExternalStorageDirectory() + "/creditapp/files/" + fileName;
            } else {
                localPath = "/sdcard/creditapp/files/" + fileName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            file = new File(localPath);
            // An existing local file is used as it is, with no network request at all.
            if (!file.exists()) {
                HttpResponse r;
                try {
                    HttpGet request = new HttpGet(url);
                    BasicHttpParams pm = new BasicHttpParams();
                    // 30000 ms to connect and 45000 ms of read inactivity before the request
                    // fails.
                    HttpConnectionParams.setConnectionTimeout(pm, 30000);
                    HttpConnectionParams.setSoTimeout(pm, 45000);
                    r = new DefaultHttpClient(pm).execute(request);
                    if (r.getStatusLine().getStatusCode() == 200) {
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
                        SharedPreferences.Editor sharedEditor = sharedPref.edit();
                        Header l = r.getLastHeader("Last-modified");
                        // A missing header is stored as "s_null". The preference default,
                        // "d_null", is a different marker.
                        String lastModify = l == null ? "s_null" : l.getValue();
                        String lastSaveName = "LastSave-" + fileName;
                        String lastSaveTime = sharedPref.getString(lastSaveName, "d_null");
                        // download again unless the saved copy matches the server's Last-modified value
                        boolean shouldFetch = lastSaveTime.equals("s_null") || !lastSaveTime.equals(lastModify) || !CommonUtils.fileExists(localPath);
                        if (shouldFetch) {
                            BufferedInputStream bin = new BufferedInputStream(r.getEntity().getContent());
                            String parentPath = CommonUtils.getParentPath(localPath);
                            // The directory tree is created on first use, before the output stream
                            // opens.
                            if (!CommonUtils.fileExists(parentPath)) {
                                CommonUtils.createDirectory(parentPath);
                            }
                            FileOutputStream fout = new FileOutputStream(localPath);
                            byte[] b = new byte[1024];
                            int j;
                            // Copies in 1024-byte chunks until read returns -1 at the end of the
                            // stream.
                            while ((j = bin.read(b)) != -1) {
                                fout.write(b, 0, j);
                            }
                            fout.flush();
                            fout.close();
                            bin.close();

                            // The header value is saved only after the copy completes. A copy that
                            // throws never records it.
                            sharedEditor.putString(lastSaveName, lastModify);
                            sharedEditor.commit();
                        }
                    } else {
                        errorMsg = "附件获取失败！";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMsg = "附件获取失败！";
                    // Removes any partly written file so the exists check above does not treat it
                    // as a finished download next time.
                    file.delete();
                }
            }
            // Success means no step set an error message.
            return TextUtils.isEmpty(errorMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    protected void onPostExecute(final Boolean success) {
        super.onPostExecute(success);
        // Dismissed on every outcome, before any app is opened or any toast is shown.
        activity.progressDialog.dismiss();
        if (success) {
            try {
                Intent intent = new Intent();
                // Marks the viewer launch as a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                String type = WorkRateDetailFragment.getMimeType(file);
                intent.setDataAndType(Uri.fromFile(file), type);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                String fileName = file.getName();
                int dotIndex = fileName.lastIndexOf(".");
                if (dotIndex < 0) {
                    errorMsg = "附件无扩展名！";
                } else {
                    // The part from the last dot onward, lower-cased, so "Report.PDF" gives
                    // ".pdf".
                    String end = fileName.substring(dotIndex, fileName.length()).toLowerCase();
                    if (TextUtils.isEmpty(end)) {
                        errorMsg = "附件无扩展名！";
                    } else {
                        errorMsg = "未找到可打开 " + end + " 类型文件的APP，请先安装所需的APP！";
                    }
                }
            }
        }
        // Shows download errors as well as the no-app or no-extension message set above.
        if (!TextUtils.isEmpty(errorMsg))
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();

    }
}

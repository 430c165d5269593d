/*
 * Downloads a work-evaluation attachment to storage in the background, then opens it with a viewer
 * app. doInBackground builds a local path under creditapp/files from the URL's last segment, skips
 * the network when that file already exists, and records the server's Last-modified value in
 * default shared preferences keyed by file name. The err string links both phases: any text makes
 * the background result false and is shown as a toast after the fragment's progress dialog is
 * dismissed. onPostExecute relies on file having been set by doInBackground.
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
import org.apache.http.params.HttpParams;

/**
 * 附件下载异步任务
 */
class WorkRateAttachmentDownloadTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Supplies the progress dialog, the activity context for preferences and toasts, and
     * startActivity for opening the file.
     */
    final WorkRateDetailFragment fragment;

    final String url;

    /**
     * Local target; assigned in doInBackground and opened in onPostExecute.
     */
    public File file;

    /**
     * Full path under creditapp/files; empty until doInBackground computes it.
     */
    String localPath = "";

    /**
     * Last path segment of url; also forms the preferences key LastSave- plus this name.
     */
    String fileName = "";

    /**
     * User-facing error text; empty means success, any text makes doInBackground return false and
     * is toasted in onPostExecute.
     */
    String err = "";

    WorkRateAttachmentDownloadTask(WorkRateDetailFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    /**
     * 打开附件的异步任务的主要工作
     */
    @Override
    protected Boolean doInBackground(String... params) {
        boolean ok;
        try {
            // The error is recorded but execution continues; since err is now non-empty the task
            // returns false whatever follows.
            if (TextUtils.isEmpty(url)) {
                err = "附件网络地址出错！";
            }
            // Takes the text after the last slash, e.g. a URL ending in /docs/plan.pdf gives
            // plan.pdf; with no slash lastIndexOf is -1 and the whole URL is used.
            fileName = url.substring(url.lastIndexOf("/") + 1);
            // External storage is used when its state is mounted, otherwise a fixed /sdcard path.
            if ("mounted".equals(Environment.getExternalStorageState()))
                localPath = Environment.getExternalStorageDirectory() + "/creditapp/files/" + fileName;
            else
                localPath = "/sdcard/creditapp/files/" + fileName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            file = new File(localPath);
            // An existing file at localPath is opened without contacting the server.
            if (!file.exists()) {
                try {
                    HttpGet request = new HttpGet(url);
                    HttpParams httpParameters = new BasicHttpParams();
                    // 30 s to connect and 45 s of socket inactivity before the request throws into
                    // the catch below.
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
                    HttpConnectionParams.setSoTimeout(httpParameters, 45000);
                    DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
                    HttpResponse response = httpClient.execute(request);
                    // Any status other than 200 counts as failure and no file is written.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity().getApplicationContext());
                        SharedPreferences.Editor sEditor = sPrefs.edit();
                        Header lastModifiedHeader = response.getLastHeader("Last-modified");
                        String serverModified;
                        if (lastModifiedHeader == null) {
                            // s_null marks a response without Last-modified; the check below never
                            // treats it as a match, so such a file is always rewritten.
                            serverModified = "s_null";
                        } else {
                            serverModified = lastModifiedHeader.getValue();
                        }
                        // Stamp saved for this file name by an earlier download, or d_null if none
                        // was stored.
                        String lastModifiedTime = sPrefs.getString("LastSave-" + fileName, "d_null");
                        // Writing is skipped only when the stored stamp is not s_null, equals the
                        // server's and the file exists; e.g. stored X, server X and file present
                        // gives false, while stored s_null or a different stamp gives true.
                        boolean shouldStoreFile = !(!lastModifiedTime.equals("s_null") && lastModifiedTime.equals(serverModified) && CommonUtils.fileExists(localPath));
                        if (shouldStoreFile) {
                            BufferedInputStream bis = new BufferedInputStream(response.getEntity().getContent());
                            String dir = CommonUtils.getParentPath(localPath);
                            // The parent folder is created first because FileOutputStream fails
                            // when it is missing.
                            if (!CommonUtils.fileExists(dir)) {
                                CommonUtils.createDirectory(dir);
                            }
                            FileOutputStream fos = new FileOutputStream(localPath);
                            // Copies the body in 1024-byte chunks until read returns -1 at end of
                            // stream.
                            byte[] buf = new byte[1024];
                            int len = 0;
                            while ((len = bis.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            fos.flush();
                            fos.close();
                            bis.close();
                            // The stamp is saved only after the file is fully written and closed,
                            // so an interrupted copy leaves no matching record.
                            sEditor.putString("LastSave-" + fileName, serverModified);
                            sEditor.commit();
                        }
                    } else {
                        err = "附件获取失败！";
                    }
                } catch (Exception e) {
                    // Deletes a partly written file so the next attempt does not find it and skip
                    // the download.
                    e.printStackTrace();
                    err = "附件获取失败！";
                    file.delete();
                }
            }
            // Success means no error text was recorded along the way.
            ok = TextUtils.isEmpty(err);
        } catch (Exception e2) {
            e2.printStackTrace();
            ok = false;
        }
        return ok;
    }

    /**
     * 打开附件的异步任务完成后工作
     */
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Dismissed first so the dialog shown by openAttachment closes on success and failure
        // alike.
        fragment.progressDialog.dismiss();
        if (result) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                String type = WorkRateDetailFragment.getMimeType(file);
                intent.setDataAndType(Uri.fromFile(file), type);
                fragment.startActivity(intent);
            } catch (Exception e) {
                // An exception here, such as no app able to view the file, turns into a message
                // naming the extension with its dot, e.g. Report.PDF gives .pdf.
                e.printStackTrace();
                String fname = file.getName();
                int l = fname.lastIndexOf(".");
                if (l < 0) {
                    err = "附件无扩展名！";
                } else {
                    String ext = fname.substring(l, fname.length()).toLowerCase();
                    if (TextUtils.isEmpty(ext)) {
                        err = "附件无扩展名！";
                    } else {
                        err = "未找到可打开 " + ext + " 类型文件的APP，请先安装所需的APP！";
                    }
                }
            }
        }
        // Shows whatever err holds, whether set in the background or by the open attempt above.
        if (!TextUtils.isEmpty(err)) {
            Toast.makeText(fragment.getActivity(), err, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Sends a multipart/form-data POST over HttpURLConnection: one part per text field, then one per
 * file read from disk, then the closing boundary. It returns the reply as UTF-8 text through
 * CommonUtils.read, and an HTTP error status arrives as an IOException from getInputStream.
 */
package com.elreza.credit.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP工具
 */
public class HttpUtils {

    /**
     * multipart/form-data方式提交表单和附件（文件路径），返回内容
     */
    public static String postWithAttachments(String url, Map<String, String> fields, Map<String, String> files) throws IOException {
        // The boundary is a fixed prefix plus the current milliseconds. Each part separator puts
        // two dashes in front of it, and the final separator also adds two after it.
        String boundary = "----CreditBoundary" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Values go out as raw UTF-8, and the blank line marks the end of the part headers.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
                    + field.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, String> file : files.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
                    + new File(file.getValue()).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            // copy closes the file but leaves the request body open, so the trailing line break
            // and later parts can still be written.
            CommonUtils.copy(new FileInputStream(file.getValue()), out);
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        out.close();
        try {
            return CommonUtils.read(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }
}

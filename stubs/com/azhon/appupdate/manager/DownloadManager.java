// Stand-in for appupdate's DownloadManager (com.azhon.appupdate.manager), which no registry serves: only the members this app calls.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * download() fetches the apk from apkUrl with OkHttp on a background thread into the app's
 * external cache dir (its cache dir when there is none), telling the user when it starts and ends.
 * The version code, icon and forced flag drive the maker's update dialog, which is not drawn here.
 */
public class DownloadManager {
    private final Builder b;

    private DownloadManager(Builder b) { this.b = b; }

    public static class Builder {
        private final Activity activity;
        private String apkUrl, apkName = "update.apk", versionName = "", size = "", description = "";
        private int smallIcon, versionCode;
        private boolean forced;

        public Builder(Activity activity) { this.activity = activity; }
        public Builder apkUrl(String url) { apkUrl = url; return this; }
        public Builder apkName(String name) { apkName = name; return this; }
        public Builder smallIcon(int icon) { smallIcon = icon; return this; }
        public Builder apkVersionCode(int code) { versionCode = code; return this; }
        public Builder apkVersionName(String name) { versionName = name; return this; }
        public Builder apkSize(String s) { size = s; return this; }
        public Builder apkDescription(String d) { description = d; return this; }
        public Builder forcedUpgrade(boolean f) { forced = f; return this; }
        public DownloadManager build() { return new DownloadManager(this); }
    }

    public void download() {
        Activity a = b.activity;
        File dir = a.getExternalCacheDir() != null ? a.getExternalCacheDir() : a.getCacheDir();
        File file = new File(dir, b.apkName);
        Toast.makeText(a, "开始下载 " + b.versionName + " (" + b.size + ")", Toast.LENGTH_SHORT).show();
        new Thread(() -> {
            String msg;
            try (Response r = new OkHttpClient().newCall(new Request.Builder().url(b.apkUrl).build()).execute()) {
                if (!r.isSuccessful()) throw new java.io.IOException("HTTP " + r.code());
                try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                msg = "下载完成: " + file.getPath();
            } catch (Exception e) {
                Log.e("DownloadManager", "download " + b.apkUrl, e);
                msg = "下载失败: " + e.getMessage();
            }
            String text = msg;
            a.runOnUiThread(() -> Toast.makeText(a, text, Toast.LENGTH_LONG).show());
        }).start();
    }
}

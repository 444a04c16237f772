/*
 * Downloads a file from a URL into one fixed file under the app cache directory and reports to a
 * DownloadListener. download builds the request and enqueues it on this instance's own OkHttp
 * client. The response callback hands the body to saveFile, which streams it to disk while
 * reporting percentages, and then the absolute path is reported. Each download overwrites the same
 * file.
 */
package com.briverex.benefit.hangzhou.utils;

import androidx.annotation.NonNull;

import com.briverex.benefit.hangzhou.api.callback.DownloadListener;
import com.briverex.benefit.hangzhou.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载安装包到 cacheDir/apk/update.apk (common.ApkFileProvider 共享的目录)
 */
public class AppDownloader {
    private static final String DIR_NAME = "apk";
    private static final String FILE_NAME = "update.apk";

    private final OkHttpClient client = new OkHttpClient();

    public AppDownloader() {
    }

    /**
     * A URL that cannot be parsed fails at once on the calling thread, and onStart is never
     * called. Every other outcome arrives later on an OkHttp worker thread.
     */
    public void download(String url, DownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onFail(e.getMessage());
            return;
        }
        listener.onStart();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                listener.onFail(e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // Try-with-resources closes the body on every path, including the early failure
                // return.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        listener.onFail("下载失败: " + response.code());
                        return;
                    }
                    File file = saveFile(body, listener);
                    listener.onSuccess(file.getAbsolutePath());
                } catch (IOException e) {
                    listener.onFail(e.getMessage());
                }
            }
        });
    }

    private File saveFile(ResponseBody body, DownloadListener listener) throws IOException {
        File dir = new File(BaseApplication.getInstance().getCacheDir(), DIR_NAME);
        // Fails only when the directory is missing and cannot be created.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("无法创建目录 " + dir);
        }
        File file = new File(dir, FILE_NAME);
        // contentLength is -1 when the server sends no length, which turns off the per-chunk
        // progress below.
        long total = body.contentLength();
        long read = 0;
        int lastProgress = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                read += len;
                if (total > 0) {
                    // Reports only when the whole percentage changes: for 20000 bytes read in
                    // 8192-byte chunks, it reports 40, then 81, then 100.
                    int progress = (int) (read * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onProgress(progress);
                    }
                }
            }
        } catch (IOException e) {
            // A partly written file is removed before the error reaches onFail.
            file.delete();
            throw e;
        }
        // Makes sure a final 100 is sent even when the length was unknown and nothing was reported
        // inside the loop.
        if (lastProgress != 100) {
            listener.onProgress(100);
        }
        return file;
    }
}

/*
 * Callbacks for one file download: a start, progress steps, then either success with the saved
 * path or failure with a message.
 */
package com.briverex.benefit.hangzhou.api.callback;

/**
 * 文件下载回调; 可能在任意线程上调用
 */
public interface DownloadListener {
    void onStart();

    /**
     * @param progress 0 - 100
     */
    void onProgress(int progress);

    void onSuccess(String filePath);

    void onFail(String msg);
}

/*
 * Decides whether a file may be removed: only an existing regular file inside the app's internal
 * or external cache directory qualifies.
 */
package com.briverex.benefit.hangzhou.utils;

import android.content.Context;

import com.briverex.benefit.hangzhou.base.BaseApplication;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public final class FileUtils {

    /**
     * 只有应用缓存目录 (内部或外部) 里的已存在文件才可删除, 即压缩器生成的文件; 用户原图不在其中
     */
    public static boolean shouldDelete(File file) {
        // Null, missing files and directories are refused.
        if (file == null || !file.isFile()) {
            return false;
        }
        Context context = BaseApplication.getInstance();
        return isInside(file, context.getCacheDir()) || isInside(file, context.getExternalCacheDir());
    }

    private static boolean isInside(File file, File dir) {
        if (dir == null) {
            return false;
        }
        try {
            // Canonical paths resolve ".." and links, and the added separator stops a sibling
            // folder whose name merely starts with the cache folder's name from matching. A path
            // that cannot be resolved is refused.
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}

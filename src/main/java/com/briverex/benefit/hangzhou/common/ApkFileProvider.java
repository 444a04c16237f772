package com.briverex.benefit.hangzhou.common;

import androidx.core.content.FileProvider;

/**
 * Apk文件用的FileProvider
 */

public class ApkFileProvider extends FileProvider {

}

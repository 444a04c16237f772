// Stand-in for Matisse's com.zhihu.matisse.internal.entity.CaptureStrategy (Matisse is not served).
package com.zhihu.matisse.internal.entity;

/** Where a captured photo would be stored: public or private storage, the FileProvider authority and a sub-directory. */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}

// Stand-in for Matisse's com.zhihu.matisse.MimeType (Matisse is not served by any reachable registry).
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/** The image types the picker can choose, each with its MIME name and file extensions. */
public enum MimeType {
    /**
     * Matisse's own enum also lists video types, such as MP4; this stub has image types only.
     */
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/bmp", "bmp"),
    WEBP("image/webp", "webp");

    private final String mimeTypeName;
    private final String[] extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        this.extensions = extensions;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }

    String getExtension() {
        return extensions[0];
    }

    /** The type named by a MIME string ("image/jpg" counts as JPEG), else by a file name's extension; null if neither. */
    static MimeType of(String mimeTypeName, String fileName) {
        if (mimeTypeName != null) {
            String name = mimeTypeName.toLowerCase(Locale.US).replace("image/jpg", "image/jpeg");
            for (MimeType type : values()) {
                if (type.mimeTypeName.equals(name)) return type;
            }
        }
        if (fileName != null) {
            String name = fileName.toLowerCase(Locale.US);
            for (MimeType type : values()) {
                for (String ext : type.extensions) {
                    if (name.endsWith("." + ext)) return type;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}

// Stand-in for Matisse's com.zhihu.matisse.internal.utils.PhotoMetadataUtils (Matisse is not served).
package com.zhihu.matisse.internal.utils;

import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class PhotoMetadataUtils {

    private PhotoMetadataUtils() {
    }

    /** The image's width and height in pixels, read without decoding it; 0 x 0 if it can't be read. */
    public static Point getBitmapBound(ContentResolver resolver, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            BitmapFactory.decodeFile(uri.getPath(), options);
        } else {
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            } catch (IOException | RuntimeException e) {
                return new Point(0, 0);
            }
        }
        // When decoding fails, BitmapFactory leaves both sizes at -1. Matisse returns them as they
        // are, but this stub clamps them to 0.
        return new Point(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }
}

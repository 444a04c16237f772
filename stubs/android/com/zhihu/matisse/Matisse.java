// Stand-in for Matisse (com.zhihu.matisse.Matisse), which no reachable registry serves. It has no screen
// of its own: forResult opens the system's picker (and the camera), and obtainPathResult turns its answer into file paths.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    private final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    Activity getActivity() {
        return activity.get();
    }

    /**
     * The readable file paths of the items the picker returned (the Intent's data Uri or its ClipData),
     * at most maxSelectable of them. A file:// Uri gives its path; a content:// Uri is copied into the
     * app's cache dir. An answer with no picked item gives the camera's photo, if one was taken. Only
     * items of the chosen types that every added filter accepts are kept; for a refused one the filter's
     * message is shown.
     */
    public static List<String> obtainPathResult(Intent data) {
        // Matisse itself only reads the path list that its own picker screen put in the Intent.
        // Here the type check and the filters run after picking, so a refused item is dropped from
        // the result instead of being blocked in the picker.
        SelectionSpec spec = SelectionSpec.getInstance();
        Context context = spec.context;
        List<String> paths = new ArrayList<>();
        if (data == null || context == null) {
            return paths;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null && !uris.contains(uri)) uris.add(uri);
            }
        }
        if (data.getData() != null && !uris.contains(data.getData())) {
            uris.add(data.getData());
        }
        if (uris.isEmpty() && spec.captureFile != null && spec.captureFile.length() > 0) {
            uris.add(Uri.fromFile(spec.captureFile));
        }
        // Items past maxSelectable are dropped silently here, whereas Matisse's picker stops the
        // user from selecting more.
        for (int i = 0; i < uris.size() && paths.size() < spec.maxSelectable; i++) {
            Uri uri = uris.get(i);
            boolean copied = !ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getScheme() != null;
            File file = copied ? copyToCache(context, uri, i) : new File(uri.getPath());
            if (file == null || !file.isFile()) {
                continue;
            }
            MimeType type = typeOf(context, uri, file);
            if (type == null || !spec.mimeTypeSet.contains(type)) {
                if (copied) file.delete();
                continue;
            }
            Item item = new Item(type.getMimeTypeName(), Uri.fromFile(file), file.length());
            IncapableCause cause = null;
            for (int f = 0; f < spec.filters.size() && cause == null; f++) {
                cause = spec.filters.get(f).filter(context, item);
            }
            if (cause == null) {
                paths.add(file.getPath());
            } else {
                IncapableCause.handleCause(context, cause);
                if (copied) file.delete();
            }
        }
        return paths;
    }

    private static MimeType typeOf(Context context, Uri uri, File file) {
        MimeType type = MimeType.of(typeName(context.getContentResolver(), uri), file.getName());
        if (type == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            type = MimeType.of(options.outMimeType, null);
        }
        return type;
    }

    /** The provider's MIME type for a content:// Uri; null for other Uris or when the provider can't tell. */
    private static String typeName(ContentResolver resolver, Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        try {
            return resolver.getType(uri);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static File copyToCache(Context context, Uri uri, int index) {
        ContentResolver resolver = context.getContentResolver();
        MimeType type = MimeType.of(typeName(resolver, uri), uri.getLastPathSegment());
        File dir = new File(context.getCacheDir(), "matisse");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "picked_" + System.currentTimeMillis() + "_" + index
                + (type == null ? "" : "." + type.getExtension()));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no stream for " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
    }
}

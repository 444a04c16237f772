// Stand-in for Matisse's com.zhihu.matisse.SelectionCreator (Matisse is not served).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Collects the options of one selection and opens the system's picker (and camera) for them. */
public final class SelectionCreator {

    private final Matisse matisse;
    private final SelectionSpec spec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.matisse = matisse;
        spec = SelectionSpec.getCleanInstance();
        spec.context = matisse.getActivity().getApplicationContext();
        spec.mimeTypeSet = mimeTypes;
        spec.mediaTypeExclusive = mediaTypeExclusive;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        spec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        spec.themeId = themeId;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    /**
     * Matisse throws IllegalArgumentException for a value below one. This stub stores any value,
     * and forResult then allows only a single item.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        spec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        spec.filters.add(filter);
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        spec.capture = enable;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        spec.originalable = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        spec.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        spec.orientation = orientation;
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        spec.gridExpectedSize = size;
        return this;
    }

    /**
     * Matisse rejects a scale outside (0, 1] with IllegalArgumentException; this stub stores any
     * value.
     */
    public SelectionCreator thumbnailScale(float scale) {
        spec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        spec.imageEngine = imageEngine;
        return this;
    }

    /**
     * Opens the system's picker (ACTION_GET_CONTENT) for the chosen types, allowing several items when
     * more than one may be selected. With capture on and a strategy set, the camera is offered beside it.
     * The result comes back to the activity's onActivityResult with
     * {@code requestCode}; {@link Matisse#obtainPathResult} reads it.
     */
    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        List<String> types = new ArrayList<>();
        boolean allImages = true;
        for (MimeType type : spec.mimeTypeSet) {
            types.add(type.getMimeTypeName());
            allImages &= type.getMimeTypeName().startsWith("image/");
        }
        // Matisse starts its own picker activity at this point; this stub asks the system picker
        // through an intent instead.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(allImages ? "image/*" : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        if (spec.maxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        // Matisse's own screen throws when capture is on but no CaptureStrategy is set. Here the
        // camera is simply not offered.
        Intent capture = spec.capture && spec.captureStrategy != null ? captureIntent(activity) : null;
        activity.startActivityForResult(capture == null ? intent : Intent.createChooser(intent, null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture}), requestCode);
    }

    /**
     * The camera, writing to a new file in the strategy's directory, handed over as a content Uri of the
     * strategy's authority. The file is kept in the app's own files, the places that the FileProvider's
     * paths share, whether or not the strategy asks for public storage.
     */
    private Intent captureIntent(Activity activity) {
        File root = activity.getExternalFilesDir(null);
        File dir = new File(root != null ? root : activity.getFilesDir(), spec.captureStrategy.directory);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        spec.captureFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, spec.captureStrategy.authority, spec.captureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.setClipData(ClipData.newRawUri(null, uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}

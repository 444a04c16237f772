// Stand-in for Matisse's com.zhihu.matisse.internal.entity.SelectionSpec (Matisse is not served).
package com.zhihu.matisse.internal.entity;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The options of the last selection. The stand-in has no screen of its own, so this static holder is
 * how {@code Matisse.obtainPathResult} learns the filters and the limit after the system picker returns.
 * Options that only shape Matisse's own screen are kept as values.
 */
public final class SelectionSpec {

    private static SelectionSpec instance = new SelectionSpec();

    public Context context;
    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive;
    public boolean showSingleMediaType;
    public boolean countable;
    public int themeId;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    /** Where the camera offered beside the picker writes its photo. */
    public File captureFile;
    public int maxSelectable = 1;
    public List<Filter> filters = new ArrayList<>();
    public int gridExpectedSize;
    public int orientation;
    public float thumbnailScale = 0.5f;
    public boolean originalable;
    public ImageEngine imageEngine;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return instance;
    }

    /**
     * Matisse resets its one shared spec and returns that same object. This stub swaps in a new
     * object, so an older reference stops seeing the current options.
     */
    public static SelectionSpec getCleanInstance() {
        instance = new SelectionSpec();
        return instance;
    }
}

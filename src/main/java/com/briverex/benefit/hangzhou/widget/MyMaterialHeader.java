package com.briverex.benefit.hangzhou.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.utils.ColorUtils;

/**
 * Header whose spinner is recolored to a single blue.
 */
public class MyMaterialHeader extends MaterialHeader {
    public MyMaterialHeader(Context context) {
        this(context, null);

    }

    public MyMaterialHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyMaterialHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        // All three scheme entries are the same color, so the spinner never cycles. The other
        // constructors pass through this one.
        mProgress.setColorSchemeColors(ColorUtils.getColor(R.color.blue_3586f9),ColorUtils.getColor(R.color.blue_3586f9),ColorUtils.getColor(R.color.blue_3586f9));
    }
}

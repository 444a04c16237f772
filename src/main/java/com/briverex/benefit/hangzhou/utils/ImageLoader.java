/*
 * Loads a URL into an ImageView through Glide as a bitmap, with shared placeholder and error
 * drawables, and caches both the source and the transformed images on disk. The three entry points
 * differ only in how the bitmap is fitted: center-cropped, center-cropped with rounded corners, or
 * scaled to fit.
 */
package com.briverex.benefit.hangzhou.utils;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.briverex.benefit.hangzhou.R;

public final class ImageLoader {

    public static void loadRoundedImage(ImageView imageView, String url, int radiusDp) {
        // A zero or negative radius falls back to the plain center-crop load.
        if (radiusDp <= 0) {
            loadImage(imageView, url);
        } else {
            GlideApp
                    .with(imageView.getContext())
                    .asBitmap()
                    .load(url)
                    .placeholder(R.drawable.ic_load_img_placeholder)
                    .error(R.drawable.ic_load_img_error)
                    .transform(
                            new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            new RoundedCorners(
                                    DensityUtils.dp2px(imageView.getContext(), radiusDp)
                            )
                    )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    public static void loadImage(ImageView imageView, String url) {
        GlideApp
                .with(imageView.getContext())
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.ic_load_img_placeholder)
                .error(R.drawable.ic_load_img_error)
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void loadTransformedImage(ImageView imageView, String url) {
        GlideApp
                .with(imageView.getContext())
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.ic_load_img_placeholder)
                .error(R.drawable.ic_load_img_error)
                .transform(new com.bumptech.glide.load.resource.bitmap.FitCenter())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}

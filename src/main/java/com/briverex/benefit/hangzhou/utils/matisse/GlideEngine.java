/*
 * Image loader for the Matisse picker: each callback becomes one Glide request bound to the given
 * context. Thumbnails are square still bitmaps, and full images, still or animated, share the
 * options built by fullImage.
 */
package com.briverex.benefit.hangzhou.utils.matisse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse's image loading done with Glide 4: square, centre-cropped thumbnails and fitted full images.
 */
public class GlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap asks for a still image even from an animated source. override with equal width
        // and height plus centerCrop fills the square cell, trimming the longer side.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // A gif's thumbnail is its first frame, loaded as the other thumbnails are.
        loadThumbnail(context, resize, placeholder, imageView, uri);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .load(uri)
                .apply(fullImage(resizeX, resizeY))
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // asGif keeps the animation that the thumbnail path drops.
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(fullImage(resizeX, resizeY))
                .into(imageView);
    }

    /** The options of a full image, still or animated: fitted into the given size, loaded first. */
    private static RequestOptions fullImage(int resizeX, int resizeY) {
        // fitCenter scales the image to fit inside resizeX by resizeY while keeping its aspect
        // ratio, so nothing is cropped. HIGH priority lets it go ahead of queued thumbnail
        // requests.
        return new RequestOptions()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .fitCenter();
    }

    @Override
    public boolean supportAnimatedGif() {
        // Declares that animated GIFs can be shown, which loadGifImage does through asGif.
        return true;
    }
}

/*
 * An empty Glide module marked with @GlideModule, so Glide's annotation processing generates the
 * app's Glide API with default settings.
 */
package com.briverex.benefit.hangzhou.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}

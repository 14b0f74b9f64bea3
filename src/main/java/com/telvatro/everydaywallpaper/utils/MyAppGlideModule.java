package com.telvatro.everydaywallpaper.utils;

import com.bumptech.glide.module.AppGlideModule;

/**
 * App-level Glide module.
 */
public final class MyAppGlideModule extends AppGlideModule {
}

package com.telvatro.everydaywallpaper.utils;

import com.bumptech.glide.p.a;

/**
 * App-level Glide module.
 */
public final class MyAppGlideModule extends a {
}

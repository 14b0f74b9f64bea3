/*
 * Loads each typeface from assets/fonts/<name>.ttf once and reuses it for later calls with the
 * same name. The check and the insert both happen under the map's lock, so concurrent first calls
 * for one name create it only once.
 */
package com.telvatro.everydaywallpaper.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains function to cache font set to Textview
 */
public class FontCache {

	private static final Map<String, Typeface> typefaces = new HashMap<>();

	public static Typeface getTypeface(Context context, String name) {
		synchronized (typefaces) {
			if (!typefaces.containsKey(name)) {
				typefaces.put(name, Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/" + name + ".ttf"));
			}
			return typefaces.get(name);
		}
	}

}

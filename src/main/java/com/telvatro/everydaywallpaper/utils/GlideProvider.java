package com.telvatro.everydaywallpaper.utils;

import android.content.Context;

/**
 * Entry point for getting an {@link AppRequestManager}.
 */
public final class GlideProvider {
	/**
	 * @return the {@link AppRequestManager} for the given context
	 */
	public static AppRequestManager with(Context context) {
		// The cast fails unless Glide creates AppRequestManager instances for this app.
		return (AppRequestManager) com.bumptech.glide.Glide.with(context);
	}
}

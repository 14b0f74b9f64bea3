package com.telvatro.everydaywallpaper.utils;

import com.telvatro.everydaywallpaper.presenter.CachedAdView;

public interface RequestProvider {
	/**
	 * Creates a CachedAdView sized to the given width and height.
	 */
	CachedAdView createRequest(int width, int height);

}

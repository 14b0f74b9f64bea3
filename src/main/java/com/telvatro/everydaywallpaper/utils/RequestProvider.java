package com.telvatro.everydaywallpaper.utils;

import com.telvatro.everydaywallpaper.presenter.CachedAdView;

public interface RequestProvider {
	/**
	 * Returns the ad for the slot drawn at adapterPosition; itemPosition is the slot's own position.
	 */
	CachedAdView createRequest(int adapterPosition, int itemPosition);

}

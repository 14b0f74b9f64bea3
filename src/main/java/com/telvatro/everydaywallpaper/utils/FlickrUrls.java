package com.telvatro.everydaywallpaper.utils;

import android.net.Uri;

public class FlickrUrls {

	public static final com.android.volley.RetryPolicy RETRY_POLICY = new com.android.volley.DefaultRetryPolicy(15000, 1, 1.0F);

	/**
	 * Parameters are appended exactly as given, so each must start with "&" and already be
	 * URL-encoded.
	 */
	private static String buildUrl(String... parameterStrings) {

		StringBuilder stringBuilder = new StringBuilder("https://api.flickr.com/services/rest/?format=json&nojsoncallback=1");

		for (int i = 0; i < parameterStrings.length; i++) {
			stringBuilder.append(parameterStrings[i]);
		}

		return stringBuilder.toString();
	}

	public static String getUserGalleriesUrl() {

		return buildUrl(
				"&api_key=YOUR_API_KEY",
				"&user_id=YOUR_USER_ID",
				"&method=flickr.galleries.getList");
	}

	public static String getGalleryPhotosUrl(String galleryId) {

		// The extras value lists url_l, url_h and url_t, joined by encoded commas.
		return buildUrl(
				"&api_key=YOUR_API_KEY",
				"&method=flickr.galleries.getPhotos",
				"&extras=url_l%2Curl_h%2Curl_t",
				"&gallery_id=" + galleryId);
	}

	/**
	 * Unsplash photo search, one page of results for the query, 30 a page as the collection lists
	 * ask for (the endless scroll asks for a next page only past 25 rows).
	 */
	public static String getUnsplashSearchUrl(String query, int page) {

		return "https://api.unsplash.com/search/photos?query=" + Uri.encode(query)
				+ "&page=" + page + "&per_page=30&client_id=YOUR_UNSPLASH_ACCESS_KEY";
	}

}

/*
 * Loads an image into an ImageView and reports the outcome through LoadCallback, calling onSuccess
 * or onError.
 */
package com.telvatro.everydaywallpaper.scrollgalleryview.loader;

import android.content.Context;
import android.widget.ImageView;

public interface GalleryImageLoader {
	interface LoadCallback {
		void onError();

		void onSuccess();
	}



	void load(Context context, ImageView iv, LoadCallback callback);
}

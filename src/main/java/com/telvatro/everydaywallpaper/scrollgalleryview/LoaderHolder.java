package com.telvatro.everydaywallpaper.scrollgalleryview;

import com.telvatro.everydaywallpaper.scrollgalleryview.loader.GalleryImageLoader;

/**
 * Wraps one GalleryImageLoader. A null loader makes the pager adapter show a BlankFragment for that page.
 */
public class LoaderHolder {
	private GalleryImageLoader loader;


	public static LoaderHolder create(GalleryImageLoader loader) {
		LoaderHolder loaderHolder = new LoaderHolder();
		loaderHolder.withLoader(loader);
		return loaderHolder;
	}

	public GalleryImageLoader getLoader() {
		return loader;
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public LoaderHolder withLoader(GalleryImageLoader loader) {
		this.loader = loader;
		return this;
	}


}

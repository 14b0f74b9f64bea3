package com.telvatro.everydaywallpaper.scrollgalleryview;

import com.telvatro.everydaywallpaper.scrollgalleryview.d.ImageLoader;

/**
 * Wraps one ImageLoader. A null loader makes the pager adapter show a BlankFragment for that page.
 */
public class LoaderHolder {
	private ImageLoader loader;


	public static LoaderHolder create(ImageLoader loader) {
		LoaderHolder loaderHolder = new LoaderHolder();
		loaderHolder.withLoader(loader);
		return loaderHolder;
	}

	public ImageLoader getLoader() {
		return loader;
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public LoaderHolder withLoader(ImageLoader loader) {
		this.loader = loader;
		return this;
	}


}

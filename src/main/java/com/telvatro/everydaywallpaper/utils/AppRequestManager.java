/*
 * Glide RequestManager subclass that hands out AppRequestBuilder and AppRequestOptions in place of
 * the base types. as() creates each typed builder directly. The asBitmap, asDrawable and load
 * overrides cast what the base returns, so those casts depend on the base methods building their
 * builders through as().
 */
package com.telvatro.everydaywallpaper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class AppRequestManager extends com.bumptech.glide.RequestManager {
	public AppRequestManager(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	public AppRequestBuilder<Bitmap> asBitmap() {
		return (AppRequestBuilder<Bitmap>) super.asBitmap();
	}

	@Override
	public AppRequestBuilder<Drawable> asDrawable() {
		return (AppRequestBuilder<Drawable>) super.asDrawable();
	}

	@Override
	public AppRequestBuilder<Drawable> load(Uri uri) {
		return (AppRequestBuilder<Drawable>) super.load(uri);
	}

	@Override
	public AppRequestBuilder<Drawable> load(String string) {
		return (AppRequestBuilder<Drawable>) super.load(string);
	}

	@Override
	protected void setRequestOptions(com.bumptech.glide.request.RequestOptions toSet) {
		// Options that are already the app type are stored as given. Any other RequestOptions is
		// merged via apply into a fresh AppRequestOptions, so this method always stores the app
		// subclass.
		if (toSet instanceof AppRequestOptions) {
			super.setRequestOptions(toSet);
		} else {
			super.setRequestOptions(new AppRequestOptions().apply(toSet));
		}
	}

	@Override
	public <ResourceType> AppRequestBuilder<ResourceType> as(
			Class<ResourceType> resourceClass) {
		// Passing this manager as the owner ties each builder to this manager's lifecycle.
		return new AppRequestBuilder<>(glide, this, resourceClass, context);
	}
}

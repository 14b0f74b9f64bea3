package com.telvatro.everydaywallpaper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Hands out AppRequestBuilder so loads started through GlideProvider stay typed.
 */
public class AppRequestManager extends com.bumptech.glide.k {
	public AppRequestManager(com.bumptech.glide.c_2 glide, com.bumptech.glide.o.h_2 lifecycle, com.bumptech.glide.o.m treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	public AppRequestBuilder<Bitmap> e() {
		return (AppRequestBuilder<Bitmap>) super.e();
	}

	@Override
	public AppRequestBuilder<Drawable> k() {
		return (AppRequestBuilder<Drawable>) super.k();
	}

	@Override
	public AppRequestBuilder<Drawable> p(Uri uri) {
		return (AppRequestBuilder<Drawable>) super.p(uri);
	}

	public AppRequestBuilder<Drawable> fromString(String string) {
		return (AppRequestBuilder<Drawable>) super.q(string);
	}

	@Override
	protected void v(com.bumptech.glide.r.f_2 toSet) {
		// Options of any other type are copied into a new AppRequestOptions, so the parent only
		// ever receives AppRequestOptions.
		if (toSet instanceof AppRequestOptions) {
			super.v(toSet);
		} else {
			super.v(new AppRequestOptions().b(toSet));
		}
	}

	@Override
	public <ResourceType> AppRequestBuilder<ResourceType> b(
			Class<ResourceType> resourceClass) {
		// Builders are made here as AppRequestBuilder. The casts in the other methods rely on the
		// parent creating builders through this method.
		return new AppRequestBuilder<>(a, this, resourceClass, b);
	}
}

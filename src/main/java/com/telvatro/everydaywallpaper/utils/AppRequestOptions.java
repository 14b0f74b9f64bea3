/*
 * RequestOptions subclass whose overridden option methods are typed as AppRequestOptions, so a
 * chain of option calls keeps the app type. AppRequestManager stores options as this type and
 * wraps any other RequestOptions in it. Each override calls the base method and casts the result,
 * except lock, which returns this.
 */
package com.telvatro.everydaywallpaper.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.request.BaseRequestOptions;

/**
 * A failed cast in any override below means the base method returned an object that is not an
 * AppRequestOptions, and it throws ClassCastException.
 */
public final class AppRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
	@Override
	public AppRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
		return (AppRequestOptions) super.downsample(downsampleStrategy);
	}

	@Override
	public AppRequestOptions error(int resourceId) {
		return (AppRequestOptions) super.error(resourceId);
	}

	@Override
	public AppRequestOptions lock() {
		// Locking freezes these options against later changes; this is returned in place of the
		// base result.
		super.lock();
		return this;
	}

	@Override
	public AppRequestOptions optionalCenterCrop() {
		return (AppRequestOptions) super.optionalCenterCrop();
	}

	@Override
	public AppRequestOptions optionalCenterInside() {
		return (AppRequestOptions) super.optionalCenterInside();
	}

	@Override
	public AppRequestOptions optionalCircleCrop() {
		return (AppRequestOptions) super.optionalCircleCrop();
	}

	@Override
	public AppRequestOptions override(int width, int height) {
		// Fixes the decoded size; for example, override(500, 500) loads a 500 by 500 pixel image
		// whatever the target size.
		return (AppRequestOptions) super.override(width, height);
	}

	@Override
	public AppRequestOptions placeholder(int resourceId) {
		return (AppRequestOptions) super.placeholder(resourceId);
	}

	@Override
	public AppRequestOptions priority(com.bumptech.glide.Priority priority) {
		return (AppRequestOptions) super.priority(priority);
	}

	@Override
	public <Y> AppRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
		return (AppRequestOptions) super.set(option, value);
	}

	@Override
	public AppRequestOptions signature(com.bumptech.glide.load.Key key) {
		return (AppRequestOptions) super.signature(key);
	}

	@Override
	public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
		// Multiplies the target size; for example, 0.25 on a 1000-pixel target requests about 250
		// pixels.
		return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
	}

	@Override
	public AppRequestOptions skipMemoryCache(boolean skip) {
		// When true, loads with these options bypass the in-memory cache.
		return (AppRequestOptions) super.skipMemoryCache(skip);
	}

	@Override
	public AppRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
		// Applies a single bitmap transformation to the loaded image.
		return (AppRequestOptions) super.transform(transformation);
	}

	@Override
	public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
		return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
	}

	@Override
	public AppRequestOptions apply(BaseRequestOptions<?> o) {
		// Copies the options set on o into this object; AppRequestManager.setRequestOptions uses
		// this call to convert plain RequestOptions.
		return (AppRequestOptions) super.apply(o);
	}

	@Override
	public AppRequestOptions autoClone() {
		// Once autoClone is set, changes to locked options are made on a copy, so callers must
		// keep using the returned object.
		return (AppRequestOptions) super.autoClone();
	}

	@Override
	public AppRequestOptions centerCrop() {
		return (AppRequestOptions) super.centerCrop();
	}

	@Override
	public AppRequestOptions centerInside() {
		return (AppRequestOptions) super.centerInside();
	}

	@Override
	public AppRequestOptions circleCrop() {
		return (AppRequestOptions) super.circleCrop();
	}

	@Override
	public AppRequestOptions clone() {
		return (AppRequestOptions) super.clone();
	}

	@Override
	public AppRequestOptions decode(Class<?> decodeClass) {
		return (AppRequestOptions) super.decode(decodeClass);
	}

	@Override
	public AppRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
		// Chooses which data Glide caches on disk for loads that use these options.
		return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
	}
}

/*
 * Subclasses Glide's RequestBuilder so that every chained option call overridden here is typed as
 * AppRequestBuilder, and callers can keep chaining app-typed calls. Most overrides call the
 * superclass method and cast its result. The load, addListener, thumbnail and transition overrides
 * instead call super, ignore its result and return this. AppRequestManager.as is where these
 * builders are created.
 */
package com.telvatro.everydaywallpaper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.request.BaseRequestOptions;

/**
 * The casts below succeed only while the object the base method returns is an AppRequestBuilder at
 * runtime; a plain RequestBuilder would throw ClassCastException.
 */
public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {
	/**
	 * Package-private, so builders are made by AppRequestManager in this package rather than by
	 * callers elsewhere.
	 */
	AppRequestBuilder(
			com.bumptech.glide.Glide glide,
			com.bumptech.glide.RequestManager requestManager,
			Class<TranscodeType> transcodeClass,
			Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	public AppRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
		// Returns this instead of the base call's result, so the chain continues on this same
		// builder object.
		super.addListener(requestListener);
		return this;
	}

	@Override
	public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> o) {
		// Merges the given options into this request; AppRequestManager relies on the same apply
		// call to wrap foreign options.
		return (AppRequestBuilder<TranscodeType>) super.apply(o);
	}

	@Override
	public AppRequestBuilder<TranscodeType> centerCrop() {
		return (AppRequestBuilder<TranscodeType>) super.centerCrop();
	}

	@Override
	public AppRequestBuilder<TranscodeType> clone() {
		return (AppRequestBuilder<TranscodeType>) super.clone();
	}

	@Override
	public AppRequestBuilder<TranscodeType> decode(Class<?> decodeClass) {
		return (AppRequestBuilder<TranscodeType>) super.decode(decodeClass);
	}

	/**
	 * Chooses which decoded or source data Glide keeps on disk for this request.
	 */
	@Override
	public AppRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
		return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
	}

	@Override
	public AppRequestBuilder<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
		return (AppRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
	}

	/**
	 * The drawable resource shown in the target when the load fails.
	 */
	@Override
	public AppRequestBuilder<TranscodeType> error(int resourceId) {
		return (AppRequestBuilder<TranscodeType>) super.error(resourceId);
	}

	@Override
	public AppRequestBuilder<TranscodeType> fitCenter() {
		return (AppRequestBuilder<TranscodeType>) super.fitCenter();
	}

	@Override
	public AppRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
		return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
	}

	@Override
	public AppRequestBuilder<TranscodeType> load(Uri resourceUri) {
		// Sets the model to fetch, then hands back this builder so later option calls keep the app
		// type.
		super.load(resourceUri);
		return this;
	}

	@Override
	public AppRequestBuilder<TranscodeType> load(Object model) {
		// Any model type Glide has a loader for can be passed here; the call returns this, as the
		// Uri overload does.
		super.load(model);
		return this;
	}

	@Override
	public AppRequestBuilder<TranscodeType> load(String string) {
		super.load(string);
		return this;
	}

	@Override
	public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
		return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
	}

	@Override
	public AppRequestBuilder<TranscodeType> optionalCenterInside() {
		return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
	}

	@Override
	public AppRequestBuilder<TranscodeType> optionalCircleCrop() {
		return (AppRequestBuilder<TranscodeType>) super.optionalCircleCrop();
	}

	/**
	 * Fixes the decoded size regardless of the target view; for example, override(1080, 1920)
	 * requests a 1080 by 1920 pixel image.
	 */
	@Override
	public AppRequestBuilder<TranscodeType> override(int width, int height) {
		return (AppRequestBuilder<TranscodeType>) super.override(width, height);
	}

	/**
	 * The drawable resource shown while the image is still loading.
	 */
	@Override
	public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
		return (AppRequestBuilder<TranscodeType>) super.placeholder(resourceId);
	}

	@Override
	public AppRequestBuilder<TranscodeType> priority(com.bumptech.glide.Priority priority) {
		return (AppRequestBuilder<TranscodeType>) super.priority(priority);
	}

	@Override
	public <Y> AppRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value) {
		// Sets one typed Glide option; the type parameter Y keeps the value matched to its Option.
		return (AppRequestBuilder<TranscodeType>) super.set(option, value);
	}

	@Override
	public AppRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key key) {
		return (AppRequestBuilder<TranscodeType>) super.signature(key);
	}

	@Override
	public AppRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
		// Scales the requested size by the factor; for example, 0.5 on a 1080-pixel-wide target
		// asks for about 540 pixels.
		return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
	}

	@Override
	public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
		// When true, the in-memory cache is bypassed for this request.
		return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
	}

	@Override
	public AppRequestBuilder<TranscodeType> thumbnail(com.bumptech.glide.RequestBuilder<TranscodeType> thumbnail) {
		// Attaches a lower-quality request shown until the main one finishes, and returns this
		// rather than the base result.
		super.thumbnail(thumbnail);
		return this;
	}

	@Override
	public AppRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
		return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
	}

	@Override
	public AppRequestBuilder<TranscodeType> transition(
			com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transitionOptions) {
		// Sets the animation used when the resource is shown, and returns this so chaining stays
		// on this builder.
		super.transition(transitionOptions);
		return this;
	}

	@Override
	public AppRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
		return (AppRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
	}
}

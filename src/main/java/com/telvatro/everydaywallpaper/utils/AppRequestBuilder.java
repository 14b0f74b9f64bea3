package com.telvatro.everydaywallpaper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.r.a;

/**
 * The overrides narrow return types so chains stay typed. The typed and with methods wrap parent
 * calls not overridden here.
 */
public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.j_2<TranscodeType> implements Cloneable {
	/**
	 * Package-private. Instances are created in AppRequestManager.
	 */
	AppRequestBuilder(
			com.bumptech.glide.c_2 glide,
			com.bumptech.glide.k requestManager,
			Class<TranscodeType> transcodeClass,
			Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	public AppRequestBuilder<TranscodeType> o0(com.bumptech.glide.r.e_2<TranscodeType> requestListener) {
		// Returns this rather than the parent result, so the chain continues on this builder.
		super.o0(requestListener);
		return this;
	}

	@Override
	public AppRequestBuilder<TranscodeType> b(a<?> o) {
		return (AppRequestBuilder<TranscodeType>) super.b(o);
	}

	public AppRequestBuilder<TranscodeType> typedE() {
		return (AppRequestBuilder<TranscodeType>) super.e();
	}

	@Override
	public AppRequestBuilder<TranscodeType> clone() {
		return (AppRequestBuilder<TranscodeType>) super.clone();
	}

	@Override
	public AppRequestBuilder<TranscodeType> j(Class<?> decodeClass) {
		return (AppRequestBuilder<TranscodeType>) super.j(decodeClass);
	}

	@Override
	public AppRequestBuilder<TranscodeType> k(com.bumptech.glide.load.n.j_2 diskCacheStrategy) {
		return (AppRequestBuilder<TranscodeType>) super.k(diskCacheStrategy);
	}

	@Override
	public AppRequestBuilder<TranscodeType> l(com.bumptech.glide.load.p.d.m downsampleStrategy) {
		return (AppRequestBuilder<TranscodeType>) super.l(downsampleStrategy);
	}

	@Override
	public AppRequestBuilder<TranscodeType> m(int resourceId) {
		return (AppRequestBuilder<TranscodeType>) super.m(resourceId);
	}

	public AppRequestBuilder<TranscodeType> typedN() {
		return (AppRequestBuilder<TranscodeType>) super.n();
	}

	public AppRequestBuilder<TranscodeType> withListener(com.bumptech.glide.r.e_2<TranscodeType> requestListener) {
		return (AppRequestBuilder<TranscodeType>) super.B0(requestListener);
	}

	@Override
	public AppRequestBuilder<TranscodeType> C0(Uri resourceUri) {
		super.C0(resourceUri);
		return this;
	}

	@Override
	public AppRequestBuilder<TranscodeType> D0(Object model) {
		super.D0(model);
		return this;
	}

	@Override
	public AppRequestBuilder<TranscodeType> E0(String string) {
		super.E0(string);
		return this;
	}

	@Override
	public AppRequestBuilder<TranscodeType> T() {
		return (AppRequestBuilder<TranscodeType>) super.T();
	}

	@Override
	public AppRequestBuilder<TranscodeType> U() {
		return (AppRequestBuilder<TranscodeType>) super.U();
	}

	@Override
	public AppRequestBuilder<TranscodeType> V() {
		return (AppRequestBuilder<TranscodeType>) super.V();
	}

	@Override
	public AppRequestBuilder<TranscodeType> Y(int width, int height) {
		return (AppRequestBuilder<TranscodeType>) super.Y(width, height);
	}

	@Override
	public AppRequestBuilder<TranscodeType> Z(int size) {
		return (AppRequestBuilder<TranscodeType>) super.Z(size);
	}

	@Override
	public AppRequestBuilder<TranscodeType> a0(com.bumptech.glide.g_2 priority) {
		return (AppRequestBuilder<TranscodeType>) super.a0(priority);
	}

	@Override
	public <Y> AppRequestBuilder<TranscodeType> f0(com.bumptech.glide.load.h_2<Y> option, Y value) {
		return (AppRequestBuilder<TranscodeType>) super.f0(option, value);
	}

	@Override
	public AppRequestBuilder<TranscodeType> g0(com.bumptech.glide.load.g_2 key) {
		return (AppRequestBuilder<TranscodeType>) super.g0(key);
	}

	@Override
	public AppRequestBuilder<TranscodeType> h0(float sizeMultiplier) {
		return (AppRequestBuilder<TranscodeType>) super.h0(sizeMultiplier);
	}

	@Override
	public AppRequestBuilder<TranscodeType> i0(boolean useUnlimitedSourceGeneratorsPool) {
		return (AppRequestBuilder<TranscodeType>) super.i0(useUnlimitedSourceGeneratorsPool);
	}

	/**
	 * Returns this whatever the parent returns, so the chain continues on this builder.
	 */
	public AppRequestBuilder<TranscodeType> withThumbnail(com.bumptech.glide.j_2<TranscodeType> thumbnail) {
		super.H0(thumbnail);
		return this;
	}

	@Override
	public AppRequestBuilder<TranscodeType> j0(com.bumptech.glide.load.m<Bitmap> transformation) {
		return (AppRequestBuilder<TranscodeType>) super.j0(transformation);
	}

	public AppRequestBuilder<TranscodeType> withTransition(
			com.bumptech.glide.l<?, ? super TranscodeType> transitionOptions) {
		super.I0(transitionOptions);
		return this;
	}

	@Override
	public AppRequestBuilder<TranscodeType> n0(boolean skip) {
		return (AppRequestBuilder<TranscodeType>) super.n0(skip);
	}
}

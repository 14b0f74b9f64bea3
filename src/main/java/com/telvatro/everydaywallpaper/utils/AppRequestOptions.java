package com.telvatro.everydaywallpaper.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.r.a;

/**
 * The overrides only narrow the return type so chained calls keep AppRequestOptions. Each one
 * delegates to the parent.
 */
public final class AppRequestOptions extends com.bumptech.glide.r.f_2 implements Cloneable {
	@Override
	public AppRequestOptions l(com.bumptech.glide.load.p.d.m downsampleStrategy) {
		return (AppRequestOptions) super.l(downsampleStrategy);
	}

	@Override
	public AppRequestOptions m(int resourceId) {
		return (AppRequestOptions) super.m(resourceId);
	}

	@Override
	public AppRequestOptions S() {
		// Returns this instead of casting the parent result.
		super.S();
		return this;
	}

	@Override
	public AppRequestOptions T() {
		return (AppRequestOptions) super.T();
	}

	@Override
	public AppRequestOptions U() {
		return (AppRequestOptions) super.U();
	}

	@Override
	public AppRequestOptions V() {
		return (AppRequestOptions) super.V();
	}

	@Override
	public AppRequestOptions Y(int width, int height) {
		return (AppRequestOptions) super.Y(width, height);
	}

	@Override
	public AppRequestOptions Z(int size) {
		return (AppRequestOptions) super.Z(size);
	}

	@Override
	public AppRequestOptions a0(com.bumptech.glide.g_2 priority) {
		return (AppRequestOptions) super.a0(priority);
	}

	@Override
	public <Y> AppRequestOptions f0(com.bumptech.glide.load.h_2<Y> option, Y value) {
		return (AppRequestOptions) super.f0(option, value);
	}

	@Override
	public AppRequestOptions g0(com.bumptech.glide.load.g_2 key) {
		return (AppRequestOptions) super.g0(key);
	}

	@Override
	public AppRequestOptions h0(float sizeMultiplier) {
		return (AppRequestOptions) super.h0(sizeMultiplier);
	}

	@Override
	public AppRequestOptions i0(boolean useUnlimitedSourceGeneratorsPool) {
		return (AppRequestOptions) super.i0(useUnlimitedSourceGeneratorsPool);
	}

	@Override
	public AppRequestOptions j0(com.bumptech.glide.load.m<Bitmap> transformation) {
		return (AppRequestOptions) super.j0(transformation);
	}

	@Override
	public AppRequestOptions n0(boolean skip) {
		return (AppRequestOptions) super.n0(skip);
	}

	@Override
	public AppRequestOptions b(a<?> o) {
		return (AppRequestOptions) super.b(o);
	}

	@Override
	public AppRequestOptions d() {
		return (AppRequestOptions) super.d();
	}

	@Override
	public AppRequestOptions e() {
		return (AppRequestOptions) super.e();
	}

	@Override
	public AppRequestOptions f() {
		return (AppRequestOptions) super.f();
	}

	@Override
	public AppRequestOptions h() {
		return (AppRequestOptions) super.h();
	}

	@Override
	public AppRequestOptions clone() {
		// The parent's clone is cast back so copies keep this type.
		return (AppRequestOptions) super.clone();
	}

	@Override
	public AppRequestOptions j(Class<?> decodeClass) {
		return (AppRequestOptions) super.j(decodeClass);
	}

	@Override
	public AppRequestOptions k(com.bumptech.glide.load.n.j_2 diskCacheStrategy) {
		return (AppRequestOptions) super.k(diskCacheStrategy);
	}
}

package com.telvatro.everydaywallpaper.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.telvatro.everydaywallpaper.R;

/**
 * Every load goes through GlideProvider with the context stored here. The four methods differ only
 * in the source (a Uri or a URL string) and in the options chained before into().
 */
public class ImageLoader {

    Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void loadImage(Uri image, ImageView view) {
        GlideProvider.with(context).load(image).apply(com.bumptech.glide.request.RequestOptions.centerCropTransform()).centerCrop().dontAnimate().into(view);
    }

    public void loadImageFromUrl(String url, ImageView view) {
        GlideProvider.with(context).load(url).centerCrop().dontAnimate().apply(com.bumptech.glide.request.RequestOptions.centerCropTransform()).into(view);
    }

    public void loadThumbnail(Uri image, ImageView view) {
        GlideProvider.with(context).load(image).centerCrop().dontAnimate().error(R.drawable.image_load_error).into(view);
    }


    public void loadThumbnailFromUrl(String url, ImageView view) {
        GlideProvider.with(context).load(url).placeholder(R.drawable.color_dark).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).centerCrop().dontAnimate().into(view);
    }
}

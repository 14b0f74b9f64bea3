/*
 * Loads one EverydayImage into a gallery ImageView through GlideProvider and reports each load to
 * the gallery's LoadCallback. load picks between two request shapes by isFeatured, and both fade
 * the result in with a cross-fade. Each listener returns false, so Glide still sets the drawable
 * on the view itself after the callback runs.
 */
package com.telvatro.everydaywallpaper.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.scrollgalleryview.loader.GalleryImageLoader;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class EverydayImageLoader implements GalleryImageLoader {

    /**
     * Set once in the constructor; every load call reads it again, so the same loader always
     * targets the same image.
     */
    EverydayImage image;

    public EverydayImageLoader(EverydayImage image) {
        this.image = image;
    }

    @Override
    public void load(Context context, ImageView imageView, LoadCallback callback) {

        // Featured images take their source from the caption, parsed as a Uri. Other images load
        // getUrl, with a second request on getPreviewUrl passed in through thumbnail.
        if (this.image.isFeatured()) {
            // The callback is reached only through SuccessCallback, which reports both success and
            // failure of this single request.
            GlideProvider.with(context).load(WallpaperUtils.parseUri(this.image.getCaption())).listener(new SuccessCallback(callback)).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        } else {
            // The LoadCallback is reached only through the listeners attached with listener().
            GlideProvider.with(context).load(this.image.getUrl()).
                    thumbnail(GlideProvider.with(context).load(this.image.getPreviewUrl()).centerCrop().listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide; the main request's
                            // own listener still reports the outcome.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable dr, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            callback.onError();
                            // False lets Glide go on to show the preview drawable in the view.
                            return false;
                        }
                    })).listener(new SuccessListener(callback)).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        }
    }


    /**
     * Calls onSuccess from onResourceReady(), the method handed the loaded Drawable, and onError
     * from onLoadFailed(), so the gallery hears how the load ended either way.
     */
    private class SuccessListener implements RequestListener<Drawable> {

        /**
         * Kept final so each listener reports to the callback of the load that created it.
         */
        private final LoadCallback callback;

        public SuccessListener(LoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            callback.onError();
            // Returning false lets Glide run its normal failure handling after the callback.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable dr, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

            callback.onSuccess();
            // False keeps Glide's default of placing the drawable in the target and running the
            // cross-fade.
            return false;
        }
    }

    /**
     * Reports onSuccess and onError exactly as SuccessListener does, and is attached to the
     * featured request.
     */
    private class SuccessCallback implements RequestListener<Drawable> {
        private final LoadCallback callback;

        public SuccessCallback(LoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            callback.onError();
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable dr, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {


            callback.onSuccess();
            return false;
        }
    }
}

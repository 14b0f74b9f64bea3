package com.telvatro.everydaywallpaper.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.scrollgalleryview.loader.GalleryImageLoader;

public class EverydayImageLoader implements GalleryImageLoader {

    EverydayImage image;

    public EverydayImageLoader(EverydayImage image) {
        this.image = image;
    }

    @Override
    public void load(Context context, ImageView imageView, LoadCallback callback) {

        // Featured images take their source from the caption, parsed as a Uri. Other images load
        // getUrl, with a second request on getPreviewUrl passed in through g1.
        if (this.image.isFeatured()) {
            GlideProvider.with(context).p(WallpaperUtils.parseUri(this.image.getCaption())).S0(new SuccessCallback(callback)).i1(com.bumptech.glide.load.p.f.c_2.k()).z0(imageView);
        } else {
            // The LoadCallback is reached only through the listeners attached with S0. Nothing
            // here calls it when no listener method runs.
            GlideProvider.with(context).D(this.image.getUrl()).
                    g1(GlideProvider.with(context).D(this.image.getPreviewUrl()).R0().S0(new com.bumptech.glide.r.e_2<Drawable>() {
                        @Override
                        public boolean b(com.bumptech.glide.load.n.q e, Object model, com.bumptech.glide.r.j.h_2<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean a(Drawable dr, Object model, com.bumptech.glide.r.j.h_2<Drawable> target, com.bumptech.glide.load.a dataSource, boolean isFirstResource) {

                            callback.onError();
                            return false;
                        }
                    })).S0(new SuccessListener(callback)).i1(com.bumptech.glide.load.p.f.c_2.k()).z0(imageView);
        }
    }


    /**
     * Calls onSuccess only from a(), the method handed the loaded Drawable. b() never notifies the
     * callback, so a LoadCallback can go without any call.
     */
    private class SuccessListener implements com.bumptech.glide.r.e_2<Drawable> {

        private final LoadCallback callback;

        public SuccessListener(LoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean b(com.bumptech.glide.load.n.q e, Object model, com.bumptech.glide.r.j.h_2<Drawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean a(Drawable dr, Object model, com.bumptech.glide.r.j.h_2<Drawable> target, com.bumptech.glide.load.a dataSource, boolean isFirstResource) {

            callback.onSuccess();
            return false;
        }
    }

    /**
     * Same body as SuccessListener. It is used for the featured-image path.
     */
    private class SuccessCallback implements com.bumptech.glide.r.e_2<Drawable> {
        private final LoadCallback callback;

        public SuccessCallback(LoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean b(com.bumptech.glide.load.n.q e, Object model, com.bumptech.glide.r.j.h_2<Drawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean a(Drawable dr, Object model, com.bumptech.glide.r.j.h_2<Drawable> target, com.bumptech.glide.load.a dataSource, boolean isFirstResource) {


            callback.onSuccess();
            return false;
        }
    }
}

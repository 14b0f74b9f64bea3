package com.telvatro.everydaywallpaper.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.telvatro.everydaywallpaper.R;

/**
 * Every load goes through GlideProvider with the context stored here. The four methods differ only
 * in the source (a Uri or a URL string) and in the options chained before z0.
 */
public class ImageLoader {

    Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void loadImage(Uri image, ImageView view) {
        GlideProvider.with(context).p(image).b(com.bumptech.glide.r.f_2.o0()).R0().L0().z0(view);
    }

    public void loadImageFromUrl(String url, ImageView view) {
        GlideProvider.with(context).D(url).R0().L0().b(com.bumptech.glide.r.f_2.o0()).z0(view);
    }

    public void loadThumbnail(Uri image, ImageView view) {
        GlideProvider.with(context).p(image).R0().L0().m(2131230980).z0(view);
    }


    public void loadThumbnailFromUrl(String url, ImageView view) {
        GlideProvider.with(context).D(url).Z(R.drawable.color_dark).i1(com.bumptech.glide.load.p.f.c_2.k()).R0().L0().z0(view);
    }
}

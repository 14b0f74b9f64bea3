/*
 * Fetches a gallery list with Volley from the URL FlickrUrls supplies and shows it after putting
 * six fixed Unsplash collection entries first. loadGalleries builds a GET request parsed into
 * FlickrResponse, shows the loading indicator and queues the request on AppController. On success
 * the response listener removes one gallery by id, prepends the fixed entries, hides the indicator
 * and hands the list to the callback. On error the error listener hides the indicator and shows a
 * connectivity toast.
 */
package com.telvatro.everydaywallpaper.presenter.source;

import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.app.ApiRequest;
import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.base.LoadingHelper;
import com.telvatro.everydaywallpaper.dataobject.FlickrResponse;
import com.telvatro.everydaywallpaper.dataobject.Gallery;
import com.telvatro.everydaywallpaper.presenter.GalleryListView;
import com.telvatro.everydaywallpaper.utils.FlickrUrls;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class GalleryListPresenter extends LoadingHelper implements GalleryListView {

    GalleryListView.GalleryListCallback view;

    /**
     * Cover images for the six fixed entries, read by index 0 to 5 in onResponse; fewer than six
     * entries would make those reads throw ArrayIndexOutOfBoundsException.
     */
    String[] coverUrls;

    public GalleryListPresenter(GalleryListCallback view) {
        super(view);
        this.view = view;
        this.coverUrls = new String[]{
                "https://images.unsplash.com/photo-1525838134388-afc6d22e4634?ixlib=rb-0.3.5&ixid=eyJhcHBfaWQiOjEyMDd9&s=518a3881458f5ff72acd8ebe21e6f140&auto=format&fit=crop&w=1050&q=80",
                "https://images.unsplash.com/photo-1534050359320-02900022671e?ixlib=rb-0.3.5&ixid=eyJhcHBfaWQiOjEyMDd9&s=10c18d852336e732bd150b4fd6151360&auto=format&fit=crop&w=700&q=80",
                "https://images.unsplash.com/photo-1503978923681-0b49f2b5bf82?ixlib=rb-0.3.5&q=80&fm=jpg&crop=entropy&cs=tinysrgb&w=400&fit=max&s=be5788812bef4352bcbaec9abdfa7ffa",
                "https://images.unsplash.com/photo-1488034976201-ffbaa99cbf5c?ixlib=rb-0.3.5&q=80&fm=jpg&crop=entropy&cs=tinysrgb&w=400&fit=max&s=27a724e9cb322a51e58a64c8f87c7b55",
                "https://images.unsplash.com/photo-1470322346096-ecab3914cab7?ixlib=rb-0.3.5&q=80&fm=jpg&crop=entropy&cs=tinysrgb&w=400&fit=max&s=6f2c07349bd2e5591bb39e7283a2b3ee",
                "https://images.unsplash.com/photo-1478183868063-9535fa1f1195?ixlib=rb-0.3.5&q=80&fm=jpg&crop=entropy&cs=tinysrgb&w=1080&fit=max&s=2c907d6739251cb59cbf33730cb5fdcb"
                                                        };
    }

    @Override
    public void loadGalleries() {
        ApiRequest request = new ApiRequest<FlickrResponse>(Request.Method.GET,
                FlickrUrls.getUserGalleriesUrl(), FlickrResponse.class, null,
                new Response.Listener<FlickrResponse>() {
                    @Override
                    public void onResponse(FlickrResponse response) {
                        // A null or gallery-less response still gets the six built-in entries.
                        List<Gallery> galleries = response == null || response.isGalleriesEmpty()
                                ? new ArrayList<Gallery>() : response.getGalleries().getGalleries();
                        // Removes only the first gallery whose id matches the fixed id, ignoring
                        // case.
                        for (Gallery gallery : galleries) {
                            if(gallery.getGalleryId().equalsIgnoreCase("142338135-72157682618614000")) {
                                galleries.remove(gallery);
                                // Breaking right after the removal is required, since continuing a
                                // for-each loop after List.remove throws
                                // ConcurrentModificationException.
                                break;
                            }
                        }
                        // Each fixed entry gets rank 1, a full Unsplash API URL as its gallery id,
                        // a title, a cover from coverUrls and hidden set to true.
                        Gallery.Builder best = new Gallery.Builder();
                        best.setRank(1);
                        best.setGalleryId("https://api.unsplash.com/collections/2180676/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30&order_by=latest");
                        best.setTitle("Best Wallpapers");
                        best.setUrl(coverUrls[0]);
                        best.setHidden(true);
                        // Adding at index n after n earlier entries keeps the six in sequence:
                        // with three fetched galleries the list has nine, and the fetched ones sit
                        // at indices 6 to 8.
                        galleries.add(0, best.build());

                        Gallery.Builder phone = new Gallery.Builder();
                        phone.setRank(1);
                        phone.setGalleryId("https://api.unsplash.com/collections/343012/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30&order_by=latest");
                        phone.setTitle("Phone Wallpapers");
                        phone.setUrl(coverUrls[1]);
                        phone.setHidden(true);
                        galleries.add(1, phone.build());

                        Gallery.Builder unsplash = new Gallery.Builder();
                        unsplash.setRank(1);
                        unsplash.setGalleryId("https://api.unsplash.com/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30");
                        unsplash.setTitle("Unsplash");
                        unsplash.setUrl(coverUrls[2]);
                        unsplash.setHidden(true);
                        galleries.add(2, unsplash.build());

                        Gallery.Builder funny = new Gallery.Builder();
                        funny.setGalleryId("https://api.unsplash.com/collections/1111682/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30&order_by=latest");
                        funny.setTitle("Funny");
                        funny.setRank(1);
                        funny.setUrl(coverUrls[3]);
                        funny.setHidden(true);
                        galleries.add(3, funny.build());

                        Gallery.Builder black = new Gallery.Builder();
                        black.setGalleryId("https://api.unsplash.com/collections/1101680/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30&order_by=latest");
                        black.setTitle("Black");
                        black.setRank(1);
                        black.setUrl(coverUrls[4]);
                        black.setHidden(true);
                        galleries.add(4, black.build());

                        Gallery.Builder blur = new Gallery.Builder();
                        blur.setGalleryId("https://api.unsplash.com/collections/162232/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30&order_by=latest");
                        blur.setTitle("Beautiful Blur");
                        blur.setRank(1);
                        blur.setUrl(coverUrls[5]);
                        blur.setHidden(true);
                        galleries.add(5, blur.build());

                        // The indicator is hidden before the list is delivered.
                        hideLoading();
                        view.onGalleriesLoaded(galleries);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path delivers no list; the callback only gets the toast.
                        hideLoading();
                        error.printStackTrace();
                        view.showToast(R.string.check_ur_internet);
                    }
                });

        // Shown before queuing, so hideLoading in either listener always follows it.
        showLoading();
        AppController.getInstance().addToRequestQueue(request);
    }
}

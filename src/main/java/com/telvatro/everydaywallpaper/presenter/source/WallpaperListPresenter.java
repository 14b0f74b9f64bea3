package com.telvatro.everydaywallpaper.presenter.source;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.app.ApiRequest;
import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.app.GsonListRequest;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.FlickrResponse;
import com.telvatro.everydaywallpaper.dataobject.unsplash.UnsplashImageData;
import com.telvatro.everydaywallpaper.presenter.AlbumView;
import com.telvatro.everydaywallpaper.presenter.WallpaperSourceImpl;
import com.telvatro.everydaywallpaper.utils.FlickrUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads remote image lists: a Flickr gallery or an Unsplash URL (first page, then further pages)
 * and Unsplash search results. Loading is shown around each request; a failed request shows
 * check_ur_internet.
 */
public class WallpaperListPresenter extends WallpaperSourceImpl implements AlbumView {

    private final AlbumViewCallback view2;

    public WallpaperListPresenter(AlbumViewCallback view) {
        super(view);
        this.view2 = view;
    }

    /**
     * The Unsplash search answer: one page of photos under "results".
     */
    static class SearchResult {
        List<UnsplashImageData> results;
    }

    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            hideLoading();
            error.printStackTrace();
            view2.showToast(R.string.check_ur_internet);
        }
    };

    /**
     * Fetches one page of an Unsplash photo list URL. A null answer counts as an empty page.
     */
    private void fetchUnsplashPage(String url, final boolean firstPage) {
        GsonListRequest<UnsplashImageData> request = new GsonListRequest<>(0, url,
                new TypeToken<List<UnsplashImageData>>() {
                }, null, new Response.Listener<List<UnsplashImageData>>() {
            @Override
            public void onResponse(List<UnsplashImageData> response) {
                hideLoading();
                List<UnsplashImageData> images = response != null ? response : new ArrayList<UnsplashImageData>();
                if (firstPage)
                    view2.showAlbumImages(images);
                else
                    view2.showAllImages(images);
            }
        }, errorListener);
        showLoading();
        AppController.getInstance().addToRequestQueue(request);
    }

    private void search(String query, final int page) {
        ApiRequest<SearchResult> request = new ApiRequest<>(0, FlickrUrls.getUnsplashSearchUrl(query, page),
                SearchResult.class, null, new Response.Listener<SearchResult>() {
            @Override
            public void onResponse(SearchResult response) {
                hideLoading();
                List<? extends EverydayImage> images = response != null && response.results != null
                        ? response.results : new ArrayList<EverydayImage>();
                // The first page replaces the results shown; later pages are appended.
                if (page == 1)
                    view2.showHistoryImages(images);
                else
                    view2.showAllImages(images);
            }
        }, errorListener);
        showLoading();
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * A further page of an Unsplash photo list URL.
     */
    @Override
    public void addToAlbum(String albumName, int index) {
        fetchUnsplashPage(albumName + "&page=" + index, false);
    }

    /**
     * The first page of search results for the query.
     */
    @Override
    public void removeFromAlbum(String albumName) {
        search(albumName, 1);
    }

    /**
     * The first page of a gallery: an Unsplash URL as given, anything else a Flickr gallery id.
     */
    @Override
    public void selectAlbum(String albumTitle) {
        if (albumTitle.startsWith("https://api.unsplash.com/")) {
            fetchUnsplashPage(albumTitle, true);
            return;
        }
        ApiRequest<FlickrResponse> request = new ApiRequest<>(0, FlickrUrls.getGalleryPhotosUrl(albumTitle),
                FlickrResponse.class, null, new Response.Listener<FlickrResponse>() {
            @Override
            public void onResponse(FlickrResponse response) {
                hideLoading();
                if (response == null || response.isPhotosEmpty())
                    view2.showAlbumImages(new ArrayList<EverydayImage>());
                else
                    view2.showAlbumImages(response.getPhotos().getPhotos());
            }
        }, errorListener);
        showLoading();
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * A later page of search results for the query.
     */
    @Override
    public void addAlbumToLibrary(String title, int offset) {
        search(title, offset);
    }
}

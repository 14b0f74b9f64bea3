package com.telvatro.everydaywallpaper.presenter.source;

import com.android.volley.Request;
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

    private final AlbumViewCallback albumCallback;

    public WallpaperListPresenter(AlbumViewCallback view) {
        super(view);
        this.albumCallback = view;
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
            albumCallback.showToast(R.string.check_ur_internet);
        }
    };

    /**
     * Fetches one page of an Unsplash photo list URL. A null answer counts as an empty page.
     */
    private void fetchUnsplashPage(String url, final boolean firstPage) {
        GsonListRequest<UnsplashImageData> request = new GsonListRequest<>(Request.Method.GET, url,
                new TypeToken<List<UnsplashImageData>>() {
                }, null, new Response.Listener<List<UnsplashImageData>>() {
            @Override
            public void onResponse(List<UnsplashImageData> response) {
                hideLoading();
                List<UnsplashImageData> images = response != null ? response : new ArrayList<UnsplashImageData>();
                if (firstPage)
                    albumCallback.showAlbumImages(images);
                else
                    albumCallback.showMoreImages(images);
            }
        }, errorListener);
        showLoading();
        AppController.getInstance().addToRequestQueue(request);
    }

    private void search(String query, final int page) {
        ApiRequest<SearchResult> request = new ApiRequest<>(Request.Method.GET, FlickrUrls.getUnsplashSearchUrl(query, page),
                SearchResult.class, null, new Response.Listener<SearchResult>() {
            @Override
            public void onResponse(SearchResult response) {
                hideLoading();
                List<? extends EverydayImage> images = response != null && response.results != null
                        ? response.results : new ArrayList<EverydayImage>();
                // The first page replaces the results shown; later pages are appended.
                if (page == 1)
                    albumCallback.showSearchResults(images);
                else
                    albumCallback.showMoreImages(images);
            }
        }, errorListener);
        showLoading();
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * A further page of an Unsplash photo list URL.
     */
    @Override
    public void loadPage(String url, int page) {
        fetchUnsplashPage(url + "&page=" + page, false);
    }

    /**
     * The first page of search results for the query.
     */
    @Override
    public void search(String query) {
        search(query, 1);
    }

    /**
     * The first page of a gallery: an Unsplash URL as given, anything else a Flickr gallery id.
     */
    @Override
    public void selectAlbum(String albumId) {
        if (albumId.startsWith("https://api.unsplash.com/")) {
            fetchUnsplashPage(albumId, true);
            return;
        }
        ApiRequest<FlickrResponse> request = new ApiRequest<>(Request.Method.GET, FlickrUrls.getGalleryPhotosUrl(albumId),
                FlickrResponse.class, null, new Response.Listener<FlickrResponse>() {
            @Override
            public void onResponse(FlickrResponse response) {
                hideLoading();
                if (response == null || response.isPhotosEmpty())
                    albumCallback.showAlbumImages(new ArrayList<EverydayImage>());
                else
                    albumCallback.showAlbumImages(response.getPhotos().getPhotos());
            }
        }, errorListener);
        showLoading();
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * A later page of search results for the query.
     */
    @Override
    public void searchPage(String query, int page) {
        search(query, page);
    }
}

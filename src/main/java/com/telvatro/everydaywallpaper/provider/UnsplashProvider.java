/*
 * Fetches Unsplash photos as the chain's last link, so it never forwards a request onward.
 * requestRandomImage and favourites whose name is not an Unsplash URL go through
 * fetchRandomSource, which picks either a single random photo or a page of one of several
 * collections. Favourites whose name is an Unsplash URL fetch that collection directly. Each fetch
 * blocks for up to 30 seconds on a Volley future and filters collection pages against the history.
 * On errors it falls back to a random photo, or to a standalone FlickrProvider that reports back
 * through this object's listener methods.
 */
package com.telvatro.everydaywallpaper.provider;

import com.telvatro.everydaywallpaper.app.ApiRequest;
import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.app.GsonListRequest;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.FavGallery;
import com.telvatro.everydaywallpaper.dataobject.HistoryImage;
import com.telvatro.everydaywallpaper.dataobject.unsplash.UnsplashImageData;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.presenter.FavoriteManager;
import com.telvatro.everydaywallpaper.utils.UnsplashCache;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Also acts as a listener so handleError can pass itself to a FlickrProvider; the callbacks below
 * relay to the outer listener unchanged.
 */
class UnsplashProvider implements FavoriteManager, FavoriteManager.FavoriteListener {
    private final FavoriteListener listener;
    /**
     * When true, fetchRandomPhoto always goes to the network, even if the cached image is fresh;
     * the factory sets it to true.
     */
    private final boolean forceRefresh;
    /**
     * Counts redirections made when a collection page is fully seen. It is shared by every call on
     * this instance and only increased in this class, so once it reaches 3, such pages report
     * NoUnique at once.
     */
    private int retryCount = 0;

    public UnsplashProvider(FavoriteListener listener, boolean forceRefresh) {
        this.listener = listener;
        this.forceRefresh = forceRefresh;
    }


    /**
     * The argument is ignored: this provider has no next link, and every path here answers the
     * listener itself.
     */
    @Override
    public void setNext(FavoriteManager favoriteManager) {
    }

    private void fetchRandomPhoto(final String source) {
        RequestFuture<UnsplashImageData> future = RequestFuture.newFuture();
        // Removes Volley's cached entry for the random-photo URL, so the request below goes to the
        // network instead of returning the previous response.
        AppController.getInstance().getRequestQueue().getCache().remove("https://api.unsplash.com/photos/random?client_id=YOUR_UNSPLASH_ACCESS_KEY");
        // Serve the cached image right away, then fetch a fresh one
        if(UnsplashCache.getUnsplashData() != null) {
            listener.onImageFound(UnsplashCache.getUnsplashData(), getSourceName());
        }
        // The fetch runs when there is no cache, when the cache is stale, or always when
        // forceRefresh is set. With a fresh cached image and forceRefresh false, only the cached
        // report above happens.
        if (UnsplashCache.getUnsplashData() == null || UnsplashCache.isUnsplashDataStale() || forceRefresh) {
            ApiRequest<UnsplashImageData> request = new ApiRequest<UnsplashImageData>(
                    Request.Method.GET, "https://api.unsplash.com/photos/random?client_id=YOUR_UNSPLASH_ACCESS_KEY",
                    UnsplashImageData.class, null, future, future);
            AppController.getInstance().addToRequestQueue(request);
            try {
                UnsplashImageData unsplashImageData = future.get(30L, TimeUnit.SECONDS);
                // The fresh image is reported only if nothing was reported above, so a successful
                // call reports one image. With a cache present, the new data just replaces it for
                // the next call.
                if (UnsplashCache.getUnsplashData() == null)
                    listener.onImageFound(unsplashImageData, source);
                UnsplashCache.saveUnsplashData(unsplashImageData);
            } catch (InterruptedException e) {
                handleError(e);
            } catch (ExecutionException e) {
                handleError(e);
            } catch (TimeoutException e) {
                handleError(e);
            }
        }
    }

    /**
     * Blocks up to 30 seconds. A null or empty response calls no listener method. When every photo
     * on the page was seen, it picks a new random source through requestRandomImage, at most 3 times,
     * then reports "NoUnique". A failed request falls back to a single random photo.
     */
    private void fetchCollection(String url, String source) {
        RequestFuture<List<UnsplashImageData>> future = RequestFuture.newFuture();
        GsonListRequest<UnsplashImageData> request = new GsonListRequest<>(Request.Method.GET, url, new TypeToken<List<UnsplashImageData>>() {
        }, null, future, future);
        AppController.getInstance().addToRequestQueue(request);
        try {
            List<UnsplashImageData> unsplashPhotos = future.get(30L, TimeUnit.SECONDS);
            if(unsplashPhotos != null && !unsplashPhotos.isEmpty()) {
                removeSeen(unsplashPhotos);
                if(unsplashPhotos.isEmpty() && retryCount < 3){
                    retryCount++;
                    requestRandomImage();
                    return;
                }
                if (unsplashPhotos.isEmpty())
                    listener.onRequestFailed("NoUnique");
                else {
                    int num = WallpaperUtils.randomInt(unsplashPhotos.size());
                    Collections.shuffle(unsplashPhotos);
                    UnsplashImageData unsplashPhoto = unsplashPhotos.get(num);
                    listener.onImageFound(unsplashPhoto, source);
                }
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e)  {
            fetchRandomPhoto(source);
        }
    }

    private int randomPage(int max){
        int randomInt = WallpaperUtils.randomInt(max);
        // Draws of 0 and 1 both give page 1, so page 0 is never requested.
        if(randomInt == 0)
            randomInt = 1;
        return randomInt;
    }

    private void fetchRandomSource(String source){
        int i = WallpaperUtils.randomInt(2000);
        // The remainder modulo 9 picks one of nine sources; for example, a draw of 1000 gives 1000
        // % 9 == 1, which is the first collection on a random page.
        switch (i % 9) {
            case 0:
                fetchRandomPhoto(source);
                break;
            case 1:
                fetchCollection("https://api.unsplash.com/collections/1065976/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30&order_by=latest&page=" + randomPage(5), source);
                break;
            case 2:
                // Cases 2 and 4 send no page parameter, so they always ask for the same default
                // page.
                fetchCollection("https://api.unsplash.com/collections/1111682/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30&order_by=latest", source);
                break;
            case 3:
                fetchCollection("https://api.unsplash.com/collections/1101680/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30&order_by=latest&page=" + randomPage(5), source);
                break;
            case 4:
                fetchCollection("https://api.unsplash.com/collections/1065423/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30&order_by=latest", source);
                break;
            case 5:
                fetchCollection("https://api.unsplash.com/collections/162232/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30&order_by=latest&page=" + randomPage(20), source);
                break;
            case 6:
                fetchCollection("https://api.unsplash.com/collections/343012/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30&order_by=latest&page=" + randomPage(30), source);
                break;
            case 7:
                fetchCollection("https://api.unsplash.com/collections/2180676/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30&order_by=latest&page=" + randomPage(25), source);
                break;
            case 8:
                fetchCollection("https://api.unsplash.com/collections/545337/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30&order_by=latest&page=" + randomPage(25), source);
                break;
        }
    }

    private void handleError(Exception e) {
        // Flickr is tried only when there is no cached image, through a FlickrProvider with no
        // next, which always serves its random request. The failure is reported afterwards in both
        // cases, so the listener can receive an image and then a failure.
        if(UnsplashCache.getUnsplashData() == null)
            new FlickrProvider(this).requestRandomImage();
        listener.onRequestFailed("error" +e.getMessage());
    }

    /**
     * Collects matches before removing them so the list is not changed during iteration; the list
     * from the network response is modified in place.
     */
    private void removeSeen(List<UnsplashImageData> mainPhotos){
        DatabaseManager instance = DatabaseManager.getInstance();
        List<HistoryImage> historyImages = instance.getHistoryImages();
        List<UnsplashImageData> removePhotos = new ArrayList<>();
        for (HistoryImage historyImage : historyImages) {
            for (UnsplashImageData photo : mainPhotos) {
                if(photo.getIdentifier().equalsIgnoreCase(historyImage.getIdentifier())){
                    removePhotos.add(photo);
                }
            }
        }
        mainPhotos.removeAll(removePhotos);
    }

    @Override
    public void requestImageFrom(FavGallery favGallery) {
        // Names starting with the Unsplash API prefix are used as the request URL itself. Any
        // other name, including the marker name FlickrProvider forwards, falls back to a random
        // source with the favourite label.
        if (favGallery.getName().startsWith("https://api.unsplash.com/")) {
            fetchCollection(favGallery.getName(), "Fav Album Provider via " + getSourceName());
        } else {
            fetchRandomSource("Fav Album Provider via " + getSourceName());
        }
    }

    @Override
    public void requestRandomImage() {
        fetchRandomSource(getSourceName());
    }

    @Override
    public void onImageFound(EverydayImage favourite, String source) {
        listener.onImageFound(favourite, source);
    }

    @Override
    public void onRequestFailed(String source) {
        listener.onRequestFailed(source);
    }

    public String getSourceName(){
        return "unsplash provider";
    }
}

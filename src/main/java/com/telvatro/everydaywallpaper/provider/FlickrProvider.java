/*
 * Fetches Flickr gallery listings and photos through Volley futures, blocking the calling thread
 * for up to 30 seconds per request. requestRandomImage either lists galleries and picks one or
 * uses a fixed gallery. Both paths, like requestImageFrom, end in fetchPhotos, which filters out
 * seen photos and reports one. Network errors and empty answers go through handleError or straight
 * to next.requestRandomImage, and they are reported as failures only when next is null.
 */
package com.telvatro.everydaywallpaper.provider;

import com.telvatro.everydaywallpaper.app.ApiRequest;
import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.dataobject.FavGallery;
import com.telvatro.everydaywallpaper.dataobject.FlickrResponse;
import com.telvatro.everydaywallpaper.dataobject.Gallery;
import com.telvatro.everydaywallpaper.dataobject.HistoryImage;
import com.telvatro.everydaywallpaper.dataobject.Photo;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.presenter.FavoriteManager;
import com.telvatro.everydaywallpaper.utils.FlickrUrls;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class FlickrProvider implements FavoriteManager {
    private FavoriteManager next;
    private final FavoriteListener listener;

    public FlickrProvider(FavoriteListener listener) {
        this.listener = listener;
    }

    /**
     * source is the label sent with a found image, and it also decides the empty-after-filter case
     * below: only the plain random label lets the request move on.
     */
    private void fetchPhotos(String galleryId, String source) {
        RequestFuture<FlickrResponse> future = RequestFuture.newFuture();
        ApiRequest<FlickrResponse> request = new ApiRequest<FlickrResponse>(
                Request.Method.GET, FlickrUrls.getGalleryPhotosUrl(galleryId),
                FlickrResponse.class, null, future, future);
        AppController.getInstance().addToRequestQueue(request);
        try {
            // get blocks until Volley delivers the response or error, or throws TimeoutException
            // after 30 seconds.
            FlickrResponse response = future.get(30L, TimeUnit.SECONDS);
            if (response == null || response.isPhotosEmpty()) {
                // A missing or empty response moves to the next provider's random path even when
                // this call came from requestImageFrom, so a favourite gallery request can end
                // with an image from elsewhere.
                if (next != null)
                    next.requestRandomImage();
                else
                    listener.onRequestFailed("flickr issue");
            } else {
                List<Photo> photos = response.getPhotos().getPhotos();
                removeSeen(photos);
                if(photos.size() == 0){
                    // A favourites call passes a source such as "Fav Album Provider via Flickr
                    // Provider", which does not equal "Flickr Provider", so it reports NoUnique. A
                    // random call passes getSourceName() and moves on to next.
                    if(next != null && getSourceName().equalsIgnoreCase(source))
                        next.requestRandomImage();
                    else
                        listener.onRequestFailed("NoUnique");
                }else {
                    int randomInt = WallpaperUtils.randomInt(photos.size());
                    // The index is drawn before the shuffle, and shuffling only reorders the same
                    // elements, so the drawn index still points into the list.
                    Collections.shuffle(photos);
                    Photo photo = photos.get(randomInt);
                    listener.onImageFound(photo, source);
                }
            }
        } catch (InterruptedException e) {
            handleError(e);
        } catch (ExecutionException e) {
            handleError(e);
        } catch (TimeoutException e) {
            handleError(e);
        }
    }

    /**
     * With a next provider, any error turns into a random request further down the chain; only the
     * last link reports the exception message.
     */
    private void handleError(Exception e) {
        if (next != null)
            next.requestRandomImage();
        else
            listener.onRequestFailed("error = " + e.getMessage());
    }

    private void removeSeen(List<Photo> mainPhotos){
        DatabaseManager instance = DatabaseManager.getInstance();
        List<HistoryImage> historyImages = instance.getHistoryImages();
        List<Photo> removePhotos = new ArrayList<>();
        for (HistoryImage historyImage : historyImages) {
            for (Photo photo : mainPhotos) {
                if(photo.getIdentifier().equalsIgnoreCase(historyImage.getIdentifier())){
                    removePhotos.add(photo);
                }
            }
        }
        mainPhotos.removeAll(removePhotos);
    }

    @Override
    public void requestImageFrom(FavGallery favGallery) {
        // Names marking Unsplash are left to the next link, and every other favourite name is used
        // as a Flickr gallery id.
        if (!favGallery.getName().equalsIgnoreCase("xxxUnsplashxxx") && !favGallery.getName().startsWith("https://api.unsplash.com/")) {
            fetchPhotos(favGallery.getName(), "Fav Album Provider via " + getSourceName());
        } else {
            next.requestImageFrom(favGallery);
        }
    }

    @Override
    public void setNext(FavoriteManager favoriteManager) {
        this.next = favoriteManager;
    }

    @Override
    public void requestRandomImage() {
        int i = WallpaperUtils.randomInt(1000);
        // Only one call in four is served here while a next provider exists
        if (i % 4 == 0 || next == null) {
            // Of the calls served here, an even draw lists the user's galleries first and an odd
            // one goes to a fixed gallery; for example, 402 lists them and 403 does not.
            int b = WallpaperUtils.randomInt(1000);
            if (b % 2 == 0) {
                RequestFuture<FlickrResponse> future = RequestFuture.newFuture();
                ApiRequest<FlickrResponse> request = new ApiRequest<FlickrResponse>(
                        Request.Method.GET, FlickrUrls.getUserGalleriesUrl(),
                        FlickrResponse.class, null, future, future);
                AppController.getInstance().addToRequestQueue(request);
                try {
                    FlickrResponse response = future.get(30L, TimeUnit.SECONDS);
                    if (response == null || response.isGalleriesEmpty()) {
                        if (next != null)
                            next.requestRandomImage();
                        else
                            listener.onRequestFailed("flickr issue");
                    } else {
                        List<Gallery> galleries = response.getGalleries().getGalleries();
                        // The gallery index is drawn from the list size before shuffling, and that
                        // gallery's photos are then fetched with the plain random label.
                        int num = WallpaperUtils.randomInt(galleries.size());
                        Collections.shuffle(galleries);
                        Gallery gallery = galleries.get(num);
                        fetchPhotos(gallery.getGalleryId(), getSourceName());
                    }

                } catch (InterruptedException e) {
                    handleError(e);
                } catch (ExecutionException e) {
                    handleError(e);
                } catch (TimeoutException e) {
                    handleError(e);
                }
            } else {
                fetchPhotos("142338135-72157682618614000", getSourceName());
            }
        } else
            next.requestRandomImage();
    }

    public String getSourceName(){
        return "Flickr Provider";
    }
}

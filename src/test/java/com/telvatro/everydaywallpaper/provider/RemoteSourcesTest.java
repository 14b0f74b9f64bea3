/*
 * Drives the presenters and the provider chain against HTTP answers from HostRule's base url, with
 * WallpaperUtils' Random replaced so each test scripts the draws that choose a provider or source.
 * Screen records view callbacks in order, and tests wait on those records with waitFor. Picks
 * records what the FavoriteManager chain reports, and pick() runs one request on a worker thread
 * and returns only once that thread has finished. For the empty-list and unreachable cases, tests
 * point AppController.API_BASE_PROPERTY at another address.
 */
package com.telvatro.everydaywallpaper.provider;

import static com.telvatro.everydaywallpaper.HostRule.set;
import static com.telvatro.everydaywallpaper.HostRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.telvatro.everydaywallpaper.HostRule;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.FavGallery;
import com.telvatro.everydaywallpaper.dataobject.Gallery;
import com.telvatro.everydaywallpaper.dataobject.Photo;
import com.telvatro.everydaywallpaper.dataobject.PushNotification;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.presenter.FavoriteManager;
import com.telvatro.everydaywallpaper.presenter.GalleryBrowserView;
import com.telvatro.everydaywallpaper.presenter.GalleryListView;
import com.telvatro.everydaywallpaper.presenter.HistoryView;
import com.telvatro.everydaywallpaper.presenter.source.GalleryListPresenter;
import com.telvatro.everydaywallpaper.presenter.source.HistoryPresenter;
import com.telvatro.everydaywallpaper.presenter.source.LocalAlbumPresenter;
import com.telvatro.everydaywallpaper.presenter.source.WallpaperListPresenter;
import com.telvatro.everydaywallpaper.utils.AppPreferences;
import com.telvatro.everydaywallpaper.utils.UnsplashCache;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * The remote sources against the stand-in Flickr/Unsplash server: presenters and the provider
 * chain fetch through AppController's Volley queue, whose answers come on the main Looper.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSourcesTest {

    @Rule
    public final HostRule api = new HostRule();

    /**
     * The Flickr gallery id whose answer holds three photos; both the list presenter and the
     * favourite-gallery path use it.
     */
    private static final String MOUNTAINS = "142338135-72157690120000001";
    /**
     * The prefix of every Unsplash gallery id; for Unsplash sources the id is a full request url
     * rather than a short key.
     */
    private static final String UNSPLASH = "https://api.unsplash.com/";

    /**
     * Values the replaced Random hands out in order; pick() clears and refills it before each
     * request.
     */
    private final Deque<Integer> draws = new ArrayDeque<>();
    private DatabaseManager db;

    @Before
    public void setUp() throws Exception {
        // WallpaperUtils.randomInt draws the scripted values in turn, then 0.
        set(WallpaperUtils.class, "random", new Random() {
            @Override
            public int nextInt(int bound) {
                Integer next = draws.poll();
                // The modulo keeps a scripted value in range, so 7 drawn with bound 3 gives 1; an
                // empty queue gives 0.
                return next == null ? 0 : next % bound;
            }
        });
        db = DatabaseManager.getInstance();
    }

    /** A screen that records what the presenters tell it. */
    static class Screen implements HistoryView.HistoryViewCallback, GalleryListView.GalleryListCallback,
            GalleryBrowserView.GalleryBrowserCallback {
        /**
         * Callback names in arrival order; the tests compare whole sequences such as loading,
         * hidden, galleries.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Holds the list from the latest image callback, overwritten by each one.
         */
        List<? extends EverydayImage> images;
        List<Gallery> galleries;

        private void record(String call, List<? extends EverydayImage> list) {
            images = list;
            calls.add(call);
        }

        @Override public void showAlbumImages(List<? extends EverydayImage> l) { record("album", l); }
        @Override public void showMoreImages(List<? extends EverydayImage> l) { record("all", l); }
        @Override public void showSearchResults(List<? extends EverydayImage> l) { record("search", l); }
        @Override public void showAlbum(List<? extends EverydayImage> l) { record("local", l); }
        @Override public void showEmpty() { calls.add("empty"); }
        @Override public void onGalleriesLoaded(List<Gallery> l) { galleries = l; calls.add("galleries"); }
        @Override public void showGalleries(List<Gallery> l) { galleries = l; calls.add("albums"); }
        @Override public void showNoGalleries() { calls.add("noAlbums"); }
        @Override public void showToast(int resId) { calls.add("toast:" + resId); }
        @Override public void showLoading() { calls.add("loading"); }
        @Override public void hideLoading() { calls.add("hidden"); }
        @Override public void refresh() { }
        /**
         * Fixed answers to the layout queries in the callback interfaces, so the presenters always
         * get the same sizes.
         */
        @Override public int getOffset() { return 354; }
        @Override public int getColumnCount() { return 2; }
        @Override public void loadAds() { }
        @Override public int dpToPx(int dips) { return dips; }
        @Override public int pxToDp(int pixels) { return pixels; }
        @Override public int getScreenWidth() { return 360; }

        /**
         * Returns "" when nothing has been recorded, so waitFor predicates can call equals before
         * the first callback arrives.
         */
        String last() {
            return calls.isEmpty() ? "" : calls.get(calls.size() - 1);
        }
    }

    private static List<String> titles(List<?> items) {
        List<String> titles = new ArrayList<>();
        // The cast works for Gallery lists too, since a Gallery is an EverydayImage, as the later
        // favourite lists show.
        for (Object item : items) titles.add(((EverydayImage) item).getTitle());
        return titles;
    }

    @Test
    public void galleryListPutsBuiltInCollectionsBeforeTheUsersFlickrGalleries() throws Exception {
        Screen screen = new Screen();
        new GalleryListPresenter(screen).loadGalleries();
        // loadGalleries answers asynchronously, so the assertions wait until galleries has been
        // set.
        waitFor(() -> screen.galleries != null);

        // Six built-in Unsplash entries, then the Flickr galleries less the home feed's one.
        assertEquals(Arrays.asList("Best Wallpapers", "Phone Wallpapers", "Unsplash", "Funny", "Black",
                "Beautiful Blur", "Mountains", "City lights"), titles(screen.galleries));
        // Index 6 is the first Flickr gallery, coming after the six built-in Unsplash entries.
        Gallery mountains = screen.galleries.get(6);
        assertEquals("142338135-72157690120000001", mountains.getGalleryId());
        assertTrue(mountains.getUrl().startsWith(api.getBaseUrl() + "/img/"));
        // Built-in entries carry a full Unsplash collection url as their gallery id.
        assertTrue(screen.galleries.get(0).getGalleryId().startsWith(UNSPLASH + "collections/2180676/photos"));
        assertEquals(Arrays.asList("loading", "hidden", "galleries"), screen.calls);

        // A user without galleries still gets the six built-in entries, and the loading ends.
        HttpServer flickr = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        flickr.createContext("/", exchange -> {
            byte[] body = "{\"galleries\":{\"total\":0,\"gallery\":[]},\"stat\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        flickr.start();
        // Sends AppController's requests to this server for the second presenter.
        System.setProperty(AppController.API_BASE_PROPERTY, "http://127.0.0.1:" + flickr.getAddress().getPort());
        try {
            Screen none = new Screen();
            new GalleryListPresenter(none).loadGalleries();
            waitFor(() -> none.galleries != null);
            assertEquals(6, none.galleries.size());
            assertEquals(Arrays.asList("loading", "hidden", "galleries"), none.calls);
        } finally {
            // A delay of 0 stops the server at once, even if an exchange is still open.
            flickr.stop(0);
        }
    }

    @Test
    public void wallpaperListLoadsFlickrGalleriesUnsplashPagesAndSearches() throws Exception {
        Screen screen = new Screen();
        WallpaperListPresenter presenter = new WallpaperListPresenter(screen);

        // A Flickr gallery id makes the presenter fetch that gallery and report it through
        // showAlbumImages.
        presenter.selectAlbum(MOUNTAINS);
        waitFor(() -> screen.last().equals("album"));
        assertEquals(Arrays.asList("Snowy ridge", "Granite peak at sunset", "Alpine lake"), titles(screen.images));
        EverydayImage first = screen.images.get(0);
        assertEquals("36412022201", first.getIdentifier());
        // Image urls are built from the photo id under the base url's /img/ path, with full.jpg
        // for the wallpaper and thumb.jpg for the preview.
        assertEquals(api.getBaseUrl() + "/img/36412022201/full.jpg", first.getUrl());
        assertEquals(api.getBaseUrl() + "/img/36412022201/thumb.jpg", first.getPreviewUrl());

        screen.calls.clear();
        String nature = UNSPLASH + "collections/545337/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30&order_by=latest";
        // An Unsplash collection url is passed through as the album; the 30 images match its
        // per_page value.
        presenter.selectAlbum(nature);
        waitFor(() -> screen.last().equals("album"));
        assertEquals(30, screen.images.size());
        assertEquals(Arrays.asList("Ocean waves", "Forest path in fog"), titles(screen.images).subList(0, 2));
        assertEquals(Arrays.asList("loading", "hidden", "album"), screen.calls);

        // A further page of an Unsplash list is appended through showMoreImages.
        presenter.loadPage(nature, 2);
        waitFor(() -> screen.last().equals("all"));
        assertEquals(Arrays.asList("Willow branches", "Spring rain"), titles(screen.images));

        // Search: the first page replaces the results, later pages are appended.
        presenter.search("red");
        // Cleared after the search has been issued, so last() reflects only the callbacks that
        // arrive while waiting.
        screen.calls.clear();
        waitFor(() -> screen.last().equals("search"));
        assertEquals(Arrays.asList("Red desert dune", "Red rose petals"), titles(screen.images));
        // Page 1 of a different query replaces the results and is reported as "search".
        presenter.searchPage("night", 1);
        screen.calls.clear();
        waitFor(() -> screen.last().equals("search"));
        assertEquals(Collections.singletonList("Purple night sky"), titles(screen.images));
        // Page 2 of "red" is appended through showMoreImages, and this answer holds no images.
        presenter.searchPage("red", 2);
        screen.calls.clear();
        waitFor(() -> screen.last().equals("all"));
        assertTrue(screen.images.isEmpty());
    }

    @Test
    public void historyPresenterShowsHistoryOrLocalAlbumsAndStillLoadsRemoteGalleries() throws Exception {
        Screen screen = new Screen();
        HistoryPresenter presenter = new HistoryPresenter(screen);
        presenter.loadAlbum("xxxWallHistoryxxx");
        // With nothing in history, the history album reports empty.
        assertEquals("empty", screen.last());
        db.addToHistory(new Photo.Builder().withPhotoId("h1").withTitle("Seen before")
                .withUrlHigh(api.getBaseUrl() + "/img/36412011101/full.jpg").build());
        presenter.loadAlbum("xxxWallHistoryxxx");
        // After one add, the history album is shown through showAlbum as a local list headed by
        // h1.
        assertEquals("local", screen.last());
        assertEquals("h1", screen.images.get(0).getIdentifier());

        // The history presenter still fetches remote Flickr galleries when one is selected.
        presenter.selectAlbum("142338135-72157690120000002");
        waitFor(() -> screen.last().equals("album"));
        assertEquals(Arrays.asList("Neon street", "Bridge at night"), titles(screen.images));

        LocalAlbumPresenter albums = new LocalAlbumPresenter(screen);
        albums.refresh();
        // No local albums gives showNoGalleries; after one is added, refresh lists it.
        assertEquals("noAlbums", screen.last());
        db.addNewAlbum("Trip", Collections.singletonList(Uri.parse("file:///sdcard/DCIM/a.jpg")));
        albums.refresh();
        assertEquals("albums", screen.last());
        assertEquals("Trip", screen.galleries.get(0).getTitle());
    }

    /** Records what the provider chain hands on. */
    public static class Picks implements FavoriteManager.FavoriteListener {
        /**
         * images and sources grow together, so index i of each describes the same pick.
         */
        public final List<EverydayImage> images = new ArrayList<>();
        public final List<String> sources = new ArrayList<>();
        public final List<String> failures = new ArrayList<>();

        @Override
        public void onImageFound(EverydayImage image, String source) {
            images.add(image);
            sources.add(source);
        }

        @Override
        public void onRequestFailed(String message) {
            failures.add(message);
        }
    }

    /** Runs one request down a new chain on another thread (providers block on RequestFuture). */
    private Picks pick(FavGallery favourite, Integer... scripted) throws Exception {
        // Each request starts from its own script, so draws left over from an earlier pick cannot
        // shift this one.
        draws.clear();
        draws.addAll(Arrays.asList(scripted));
        Picks picks = new Picks();
        // A new chain for every request keeps provider state from carrying over between picks.
        FavoriteManager chain = ProviderFactory.createChain(picks);
        Thread worker = new Thread(() -> {
            if (favourite == null) chain.requestRandomImage();
            else chain.requestImageFrom(favourite);
        });
        worker.start();
        // pick returns only after the worker has run the whole chain, so picks is complete when
        // the assertions read it.
        waitFor(() -> !worker.isAlive());
        return picks;
    }

    private static Photo seen(String id) {
        // Only the id matters: these photos are put into history so the providers treat them as
        // already seen.
        return new Photo.Builder().withPhotoId(id).withTitle(id).withUrlHigh("http://127.0.0.1/" + id).build();
    }

    @Test
    public void eachProviderOfTheChainServesInTurn() throws Exception {
        // Push notification first: its URL becomes the image.
        PushNotification push = new PushNotification();
        // The push gives the image url, and the provider hands on an image with exactly that url.
        push.setImageUrl(api.getBaseUrl() + "/img/Hs2dF5gJ8kL/full.jpg");
        push.setGalleryId("gallery-1");
        db.pushNotification(push);
        // With no draws scripted, every draw is 0; the push is used up, because the next request
        // falls through to local albums.
        Picks picks = pick(null);
        assertEquals(Collections.singletonList("Push Notification Provider"), picks.sources);
        assertEquals(push.getImageUrl(), picks.images.get(0).getUrl());

        // Local albums on a draw divisible by 3.
        db.addNewAlbum("Trip", Collections.singletonList(Uri.parse("file:///sdcard/DCIM/a.jpg")));
        picks = pick(null, 0);
        assertEquals(Collections.singletonList("Local Album Provider"), picks.sources);
        assertEquals("file:///sdcard/DCIM/a.jpg", picks.images.get(0).getCaption());

        // Favourite images on a draw divisible by 7.
        db.addToFav(seen("fav-1"));
        // The 1 is not divisible by 3, so local albums are passed over; the 0 then selects
        // favourite images.
        picks = pick(null, 1, 0);
        assertEquals(Collections.singletonList("Fav Image Provider"), picks.sources);
        assertEquals("fav-1", picks.images.get(0).getIdentifier());

        // Flickr: the fixed home gallery (second draw odd).
        picks = pick(null, 1, 1, 0, 1);
        assertEquals(Collections.singletonList("Flickr Provider"), picks.sources);
        // Photo ids of the home gallery begin with 364120111.
        assertTrue(picks.images.get(0).getIdentifier().startsWith("364120111"));
        assertTrue(picks.images.get(0).getUrl().startsWith(api.getBaseUrl() + "/img/"));

        // Flickr: a gallery of the user's list (second draw even).
        picks = pick(null, 1, 1, 0, 0);
        assertEquals(Collections.singletonList("Flickr Provider"), picks.sources);
        assertTrue(picks.images.get(0).getIdentifier().startsWith("36412"));

        // Unsplash ends the chain: source 2 is collection 1111682.
        picks = pick(null, 1, 1, 1, 2);
        assertEquals(Collections.singletonList("unsplash provider"), picks.sources);
        assertEquals("Zc4vB7nM1xK", picks.images.get(0).getIdentifier());
        // The download url is built under the base url from the photo id.
        assertEquals(api.getBaseUrl() + "/photos/Zc4vB7nM1xK/download", picks.images.get(0).getDownloadUrl());

        // Source 0 is a random photo, which is then kept in UnsplashCache.
        picks = pick(null, 1, 1, 1, 0);
        assertEquals(Collections.singletonList("unsplash provider"), picks.sources);
        assertEquals(picks.images.get(0).getIdentifier(), UnsplashCache.getUnsplashData().getIdentifier());
    }

    @Test
    public void favouriteGalleriesGoToTheirProviderAndSeenImagesAreSkipped() throws Exception {
        // A gallery with two of its three photos in history gives the third.
        db.addToHistory(seen("36412022201"));
        db.addToHistory(seen("36412022203"));
        FavGallery flickr = new FavGallery();
        flickr.setName(MOUNTAINS);
        Picks picks = pick(flickr, 1);
        assertEquals(Collections.singletonList("Fav Album Provider via Flickr Provider"), picks.sources);
        assertEquals("36412022202", picks.images.get(0).getIdentifier());

        // All seen: a favourite gallery reports NoUnique instead of passing on.
        db.addToHistory(seen("36412022202"));
        picks = pick(flickr, 1);
        assertTrue(picks.images.isEmpty());
        assertEquals(Collections.singletonList("NoUnique"), picks.failures);

        // The random path passes a fully seen Flickr gallery (the home one) on to Unsplash...
        for (int i = 1; i <= 24; i++) db.addToHistory(seen(String.format("364120111%02d", i)));
        picks = pick(null, 1, 0, 1, 2);
        assertEquals(Collections.singletonList("unsplash provider"), picks.sources);

        // ...and Unsplash draws another source when a collection is all seen.
        db.addToHistory(seen("Zc4vB7nM1xK"));
        picks = pick(null, 1, 1, 2, 4);
        assertEquals(Collections.singletonList("unsplash provider"), picks.sources);
        assertTrue(Arrays.asList("Rk5jH9gF2dS", "Wt1yU4iO7pL").contains(picks.images.get(0).getIdentifier()));

        // A favourite Unsplash collection URL is fetched as given.
        FavGallery unsplash = new FavGallery();
        // A favourite whose name is an Unsplash url is fetched with that url as given.
        unsplash.setName(UNSPLASH + "collections/162232/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30");
        picks = pick(unsplash, 1);
        assertEquals("Np3oI6uY9tR", picks.images.get(0).getIdentifier());
    }

    @Test
    public void withNoReachableServerRequestsTakeTheErrorPath() throws Exception {
        // Saved so that the finally block can put the base url back for later tests.
        String base = System.getProperty(AppController.API_BASE_PROPERTY);
        // Points every request at port 1 on loopback, where the requests are expected to fail.
        System.setProperty(AppController.API_BASE_PROPERTY, "http://127.0.0.1:1");
        try {
            Screen screen = new Screen();
            new GalleryListPresenter(screen).loadGalleries();
            // Three callbacks: loading, hidden, then the internet toast instead of galleries.
            waitFor(() -> screen.calls.size() == 3);
            assertEquals(Arrays.asList("loading", "hidden", "toast:" + R.string.check_ur_internet), screen.calls);

            new WallpaperListPresenter(screen).search("red");
            // The same Screen keeps its earlier three calls, so the search's toast makes six.
            waitFor(() -> screen.calls.size() == 6);
            assertEquals("toast:" + R.string.check_ur_internet, screen.last());

            // Flickr fails and passes on; Unsplash fails, tries Flickr alone, and reports errors.
            Picks picks = pick(null, 1, 0, 1);
            assertTrue(picks.images.isEmpty());
            assertNotNull(picks.failures.get(0));
            // The chain ends by reporting a failure message that begins with "error".
            assertTrue(picks.failures.get(picks.failures.size() - 1).startsWith("error"));
        } finally {
            System.setProperty(AppController.API_BASE_PROPERTY, base);
        }
    }
}

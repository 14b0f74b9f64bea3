package com.telvatro.everydaywallpaper.db;

import static com.telvatro.everydaywallpaper.HostRule.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.gson.Gson;
import com.telvatro.everydaywallpaper.HostRule;
import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.FavGallery;
import com.telvatro.everydaywallpaper.dataobject.FavImage;
import com.telvatro.everydaywallpaper.dataobject.FlickrResponse;
import com.telvatro.everydaywallpaper.dataobject.Gallery;
import com.telvatro.everydaywallpaper.dataobject.HistoryImage;
import com.telvatro.everydaywallpaper.dataobject.NextWallpaperImage;
import com.telvatro.everydaywallpaper.dataobject.Photo;
import com.telvatro.everydaywallpaper.dataobject.PushNotification;
import com.telvatro.everydaywallpaper.dataobject.ScreenInfo;
import com.telvatro.everydaywallpaper.dataobject.TimeModel;
import com.telvatro.everydaywallpaper.dataobject.unsplash.UnsplashImageData;
import com.telvatro.everydaywallpaper.utils.AppPreferences;
import com.telvatro.everydaywallpaper.utils.TimeDataCache;
import com.telvatro.everydaywallpaper.utils.UnsplashCache;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    @Rule
    public final HostRule host = new HostRule();

    private Context app;
    private DatabaseManager db;

    @Before
    public void setUp() {
        app = AppController.getInstance();
    }

    private static Photo photo(String id) {
        return new Photo.Builder().withPhotoId(id).withTitle("t" + id)
                .withUrlHigh("https://img.example/" + id + ".jpg").withUrlThumb("https://img.example/" + id + "_t.jpg").build();
    }

    @Test
    public void favouritesAreAddedListedAndRemoved() {
        db = DatabaseManager.getInstance();
        db.addToFav(photo("1"));
        db.addToFav(photo("2"));
        assertTrue(db.isfav(photo("1")));
        List<FavImage> favs = db.getFavImages();
        assertEquals("2", favs.get(0).getIdentifier());
        assertEquals("https://img.example/1.jpg", favs.get(1).getUrl());
        assertEquals("https://img.example/1_t.jpg", favs.get(1).getPreviewUrl());
        db.deleteFromFav(favs.get(1));
        assertFalse(db.isfav(photo("1")));
        assertEquals(1, AppController.getInstance().getDaoSession().getFavDTODao().count());
    }

    @Test
    public void localAlbumsAreCreatedEditedAndDeleted() {
        db = DatabaseManager.getInstance();
        List<Uri> uris = Arrays.asList(Uri.parse("content://media/external/images/7"), Uri.parse("file:///sdcard/b.jpg"));
        assertTrue(db.addNewAlbum("Trip", uris));
        assertFalse(db.addNewAlbum("Trip", uris));

        Gallery album = db.getLocalAlbums().get(0);
        assertEquals("Trip", album.getTitle());
        assertTrue(album.isFeatured());
        assertEquals("content://media/external/images/7", album.getCaption());
        List<Photo> photos = db.getAlbum(album.getIdentifier());
        assertEquals(2, photos.size());
        assertTrue(photos.get(0).isLocal());
        assertEquals("7", photos.get(0).getTitle());
        // Editing an album starts from its images as uris.
        assertEquals(uris, WallpaperUtils.imagesToUris(new ArrayList<EverydayImage>(photos)));

        assertTrue(db.addNewAlbum("Other", uris.subList(0, 1)));
        assertFalse(db.updateAlbum("Trip", "Other", uris));
        assertTrue(db.updateAlbum("Trip", "Beach", uris.subList(1, 2)));
        assertEquals("Beach", db.getLocalAlbums().get(0).getTitle());
        assertEquals("file:///sdcard/b.jpg", db.getAlbum(album.getIdentifier()).get(0).getPath());

        album.setSelected(true);
        db.saveFavGallary(Arrays.<EverydayImage>asList(album));
        db.deleteAlbum(album.getIdentifier());
        assertTrue(db.getAlbum(album.getIdentifier()).isEmpty());
        assertEquals(1, db.getLocalAlbums().size());
        assertTrue(db.getAllFavGallary().isEmpty());
    }

    @Test
    public void historyKeepsAppliedImagesAndGivesThemBack() {
        db = DatabaseManager.getInstance();
        Photo local = new Photo();
        local.setPhotoId("9");
        local.setFeatured(true);
        local.setCaption("content://media/external/images/9");
        db.addToHistory(photo("1"));
        db.addToHistory(local);
        db.addToHistory(photo("3"));

        List<HistoryImage> history = db.getHistoryImages();
        assertEquals("3", history.get(0).getIdentifier());
        assertEquals("https://img.example/3.jpg", history.get(0).getUrl());
        assertTrue(history.get(1).isLocal());
        assertEquals("content://media/external/images/9", history.get(1).getPath());

        // The two oldest go back into the queue, with their urls and local paths.
        db.popHistoryWallpaper();
        assertEquals(1, db.getHistoryCount());
        List<NextWallpaperImage> queued = db.getNextWallpapers();
        assertEquals("https://img.example/1.jpg", queued.get(0).getUrl());
        assertEquals("content://media/external/images/9", queued.get(1).getCaption());
        db.deleteWallpaperHistory();
        assertEquals(0, db.getHistoryCount());
    }

    @Test
    public void historyIsTrimmedToTheNewestHundred() {
        db = DatabaseManager.getInstance();
        for (int i = 0; i < 102; i++) {
            db.addToHistory(photo(String.valueOf(i)));
        }
        assertEquals(101, db.getHistoryCount());
        List<HistoryImage> history = db.getHistoryImages();
        assertEquals("101", history.get(0).getIdentifier());
        assertEquals("1", history.get(100).getIdentifier());
    }

    @Test
    public void nextWallpaperQueueComesBackWithUrls() {
        db = DatabaseManager.getInstance();
        db.addToHistory(photo("seen"));
        for (String id : new String[]{"a", "b", "a", "seen", "c", "d", "e"}) {
            db.addToNextWallpaper(photo(id));
        }
        assertEquals(5, db.getNextWallpapersCount());
        assertTrue(db.isNextWallaper(photo("seen")));

        NextWallpaperImage next = db.getNextWallpaper();
        assertEquals("a", next.getIdentifier());
        assertEquals("https://img.example/a.jpg", next.getUrl());
        assertEquals("https://img.example/a_t.jpg", next.getPreviewUrl());
        NextWallpaperImage popped = db.popNextWallpaper();
        assertEquals("https://img.example/a.jpg", popped.getUrl());
        assertEquals(4, db.getNextWallpapersCount());

        db.deleteSomeNextWallpapers();
        assertEquals(3, db.getNextWallpapersCount());
        assertEquals("b", db.getNextWallpapers().get(0).getIdentifier());
        db.deleteAllNextWallpapers();
        assertNull(db.popNextWallpaper());
    }

    @Test
    public void pushedWallpaperComesBackWithItsUrl() {
        db = DatabaseManager.getInstance();
        PushNotification push = new PushNotification();
        push.setTitle("https://img.example/pushed.jpg");
        push.setMessage("gallery-7");
        db.pushNotification(push);

        PushNotification popped = db.popNotification();
        assertEquals("https://img.example/pushed.jpg", popped.getTitle());
        assertEquals("gallery-7", popped.getMessage());
        assertNotNull(popped.getNotificationId());
        assertNull(db.popNotification());
    }

    @Test
    public void favouriteGalleriesKeepTheSelection() {
        db = DatabaseManager.getInstance();
        Gallery flickr = new Gallery.Builder().setGalleryId("72157").setTitle("Flickr").setUrl("https://img.example/g.jpg").build();
        Gallery unsplash = new Gallery.Builder().setGalleryId("xxxUnsplashxxx").setTitle("Unsplash").build();
        Gallery skipped = new Gallery.Builder().setGalleryId("skip").build();
        flickr.setSelected(true);
        db.saveFavGallary(Arrays.<EverydayImage>asList(flickr, skipped));
        assertNull(db.getRandomFavGallary());

        unsplash.setSelected(true);
        db.saveFavGallary(Arrays.<EverydayImage>asList(flickr, unsplash, skipped));
        List<FavGallery> all = db.getAllFavGallary();
        assertEquals(2, all.size());
        assertEquals("72157", all.get(0).getIdentifier());
        assertEquals("https://img.example/g.jpg", all.get(0).getUrl());
        assertTrue(all.get(0).isFav());
        FavGallery random = db.getRandomFavGallary();
        assertTrue(random.getName().equals("72157") || random.getName().equals("xxxUnsplashxxx"));
        assertFalse(random.isFeatured());
        db.deleteAllFavGallary();
        assertTrue(db.getAllFavGallary().isEmpty());
    }

    @Test
    public void preferencesAndCachesSurviveARestart() throws Exception {
        AppPreferences.incrementAppRunCount(app);
        AppPreferences.incrementAppRunCount(app);
        AppPreferences.incrementRateCount(app);
        AppPreferences.setRateDone(app, true);
        AppPreferences.setPeriodicTime(app, 4);
        AppPreferences.setRunOnWifi(app, true);
        AppPreferences.setGrayMode(app, false);
        AppPreferences.setLockScreenType(app, 1);
        AppPreferences.saveScreenInfo(new ScreenInfo(1080, 1920));
        TimeDataCache.getTimeData().getTimeModels().add(new TimeModel(1234L, 5));
        TimeDataCache.saveTimeData();
        UnsplashImageData photo = new Gson().fromJson("{\"id\":\"u1\",\"alt_description\":\"hill\","
                + "\"urls\":{\"full\":\"https://images.example/u1-full\",\"small\":\"https://images.example/u1-small\"},"
                + "\"links\":{\"download_location\":\"https://api.unsplash.com/photos/u1/download\"},"
                + "\"user\":{\"name\":\"Ann\",\"profile_image\":{\"medium\":\"https://images.example/ann\"},"
                + "\"links\":{\"html\":\"https://unsplash.com/@ann\"}}}", UnsplashImageData.class);
        UnsplashCache.saveUnsplashData(photo);

        // A new process reads them back from storage.
        set(AppPreferences.class, "prefs", null);
        set(TimeDataCache.class, "timeData", null);
        set(UnsplashCache.class, "unsplashData", null);
        assertEquals(2, AppPreferences.getAppRunCount(app));
        assertEquals(1, AppPreferences.getRateCount(app));
        assertTrue(AppPreferences.isRateDone(app));
        assertTrue(AppPreferences.isPeriodicEnabled(app));
        assertEquals(5, AppPreferences.getPeriodicFrequency(app));
        assertTrue(AppPreferences.isRunOnWifi(app));
        assertFalse(AppPreferences.isGrayMode(app));
        assertEquals(1, AppPreferences.getLockScreenType(app));
        assertEquals(2, AppPreferences.getApplyWallpaperType(app));
        assertEquals(1920, AppPreferences.getScreenInfo().getHeight());
        TimeModel time = TimeDataCache.getTimeData().getTimeModels().get(0);
        assertEquals(1234L, time.getTime());
        assertEquals(5, time.getJobId());

        UnsplashImageData cached = UnsplashCache.getUnsplashData();
        assertFalse(UnsplashCache.isUnsplashDataStale());
        assertEquals("u1", cached.getIdentifier());
        assertEquals("hill", cached.getTitle());
        assertEquals("https://images.example/u1-full", cached.getUrl());
        assertEquals("https://api.unsplash.com/photos/u1/download", cached.getDownloadUrl());
        assertEquals("https://images.example/ann", cached.getUser().getProfileImage().getUrl());
        assertEquals("https://unsplash.com/@ann", cached.getUser().getAttributionUrl());
        AppPreferences.resetPeriodicTime(app);
        assertFalse(AppPreferences.isPeriodicEnabled(app));
    }

    @Test
    public void flickrPhotosParseIntoImages() {
        FlickrResponse response = new Gson().fromJson("{\"photos\":{\"page\":1,\"photo\":[{\"id\":\"51\",\"title\":\"Sea\","
                + "\"url_l\":\"https://live.example/51_b.jpg\",\"url_t\":\"https://live.example/51_t.jpg\"}]},\"stat\":\"ok\"}",
                FlickrResponse.class);
        assertFalse(response.isPhotosEmpty());
        Photo photo = response.getPhotos().getPhotos().get(0);
        assertEquals("51", photo.getPhotoId());
        assertEquals("Sea", photo.getTitle());
        // Without url_h the large size is the wallpaper.
        assertEquals("https://live.example/51_b.jpg", photo.getUrl());
        assertEquals("https://live.example/51_t.jpg", photo.getThumbnail());
        assertEquals(5, new Photo.Builder().withPosition(5).build().getRank());
        assertTrue(new Gson().fromJson("{\"stat\":\"ok\"}", FlickrResponse.class).isPhotosEmpty());
    }

    @Test
    public void upgradeFromVersionTwoKeepsFavourites() {
        app.getDatabasePath("everyday-db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("everyday-db"), null);
        old.execSQL("CREATE TABLE \"FAV_DTO\" (\"_id\" INTEGER PRIMARY KEY ,\"PHOTO_ID\" TEXT,\"TITLE\" TEXT,"
                + "\"CATEGORY\" TEXT,\"URL\" TEXT,\"THUMBNAIL\" TEXT)");
        old.execSQL("CREATE TABLE \"FAV_GALLERY_DTO\" (\"_id\" INTEGER PRIMARY KEY ,\"GALLARY_ID\" TEXT,\"URL\" TEXT,"
                + "\"LOCAL_PATH\" TEXT,\"LOCAL\" INTEGER NOT NULL ,\"FAV\" INTEGER NOT NULL ,\"TITLE\" TEXT)");
        old.execSQL("CREATE TABLE \"GALLARY_DTO\" (\"_id\" INTEGER PRIMARY KEY ,\"TITLE\" TEXT,\"SERVER_GALLARY_ID\" TEXT,"
                + "\"IS_LOCAL_GALLERY\" INTEGER NOT NULL ,\"IMAGE_COUNT\" INTEGER NOT NULL ,\"IS_FAV\" INTEGER NOT NULL )");
        old.execSQL("CREATE TABLE \"IMAGES_DTO\" (\"_id\" INTEGER PRIMARY KEY ,\"GALLARY_ID\" INTEGER,\"TITLE\" TEXT,\"PATH\" TEXT)");
        old.execSQL("CREATE TABLE \"PUSH_NOTIFICATION_DTO\" (\"_id\" INTEGER PRIMARY KEY ,\"URL\" TEXT,\"GALLARY_ID\" TEXT)");
        // Version 2 kept a history without the local flag and path, and had no queue yet.
        old.execSQL("CREATE TABLE \"HISTROY_DTO\" (\"_id\" INTEGER PRIMARY KEY ,\"PHOTO_ID\" TEXT,\"URL\" TEXT)");
        old.execSQL("INSERT INTO FAV_DTO (PHOTO_ID, TITLE, URL, THUMBNAIL) VALUES (?, ?, ?, ?)",
                new Object[]{"old1", "Old", "https://img.example/old1.jpg", "https://img.example/old1_t.jpg"});
        old.setVersion(2);
        old.close();

        db = DatabaseManager.getInstance();
        List<FavImage> favs = db.getFavImages();
        assertEquals(1, favs.size());
        assertEquals("old1", favs.get(0).getIdentifier());
        assertEquals("https://img.example/old1.jpg", favs.get(0).getUrl());
        db.addToHistory(photo("new"));
        db.addToNextWallpaper(photo("next"));
        assertEquals(1, db.getHistoryCount());
        assertEquals("https://img.example/next.jpg", db.popNextWallpaper().getUrl());
    }
}

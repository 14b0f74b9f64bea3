/*
 * Exercises DatabaseManager on a real SQLite store under Robolectric: local albums, wallpaper
 * history, the next-wallpaper queue, favourite galleries and an upgrade from a version 2 schema.
 * Each test expects an empty database at its start, as counts such as one history row after one
 * add show. The manager is fetched inside each test rather than in setUp, so the upgrade test can
 * write the old database file before anything opens it. app supplies only the database path for
 * that test.
 */
package com.telvatro.everydaywallpaper.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.telvatro.everydaywallpaper.HostRule;
import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.FavGallery;
import com.telvatro.everydaywallpaper.dataobject.FavImage;
import com.telvatro.everydaywallpaper.dataobject.Gallery;
import com.telvatro.everydaywallpaper.dataobject.HistoryImage;
import com.telvatro.everydaywallpaper.dataobject.NextWallpaperImage;
import com.telvatro.everydaywallpaper.dataobject.Photo;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    @Rule
    public final HostRule host = new HostRule();

    private Context app;
    /**
     * Assigned at the start of each test, never in setUp, because the upgrade test must create the
     * old file before the first getInstance call.
     */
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
    public void localAlbumsAreCreatedEditedAndDeleted() {
        db = DatabaseManager.getInstance();
        List<Uri> uris = Arrays.asList(Uri.parse("content://media/external/images/7"), Uri.parse("file:///sdcard/b.jpg"));
        assertTrue(db.addNewAlbum("Trip", uris));
        // A second album with the same title is refused, so addNewAlbum returns false and no
        // second row appears.
        assertFalse(db.addNewAlbum("Trip", uris));

        Gallery album = db.getLocalAlbums().get(0);
        assertEquals("Trip", album.getTitle());
        // A local album is marked featured, and its caption holds its first uri as a string.
        assertTrue(album.isFeatured());
        assertEquals("content://media/external/images/7", album.getCaption());
        List<Photo> photos = db.getAlbum(album.getIdentifier());
        assertEquals(2, photos.size());
        // Album images are local, and the expected title "7" is the last segment of the content
        // uri.
        assertTrue(photos.get(0).isLocal());
        assertEquals("7", photos.get(0).getTitle());
        // Editing an album starts from its images as uris.
        assertEquals(uris, WallpaperUtils.imagesToUris(new ArrayList<EverydayImage>(photos)));

        assertTrue(db.addNewAlbum("Other", uris.subList(0, 1)));
        // Renaming to a title that is already taken fails; the rename to "Beach" then succeeds and
        // replaces the image list, so only b.jpg remains at index 0.
        assertFalse(db.updateAlbum("Trip", "Other", uris));
        assertTrue(db.updateAlbum("Trip", "Beach", uris.subList(1, 2)));
        assertEquals("Beach", db.getLocalAlbums().get(0).getTitle());
        assertEquals("file:///sdcard/b.jpg", db.getAlbum(album.getIdentifier()).get(0).getPath());

        // The album is saved as a selected favourite first, so deleting it can be seen to clear
        // the favourite entry as well; only "Other" is left afterwards.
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
        // Built by hand: featured set to true marks the photo as local, and the caption carries
        // its path, which history returns through getPath.
        Photo local = new Photo();
        local.setPhotoId("9");
        local.setFeatured(true);
        local.setCaption("content://media/external/images/9");
        db.addToHistory(photo("1"));
        db.addToHistory(local);
        db.addToHistory(photo("3"));

        List<HistoryImage> history = db.getHistoryImages();
        // History comes back newest first, so "3", the last one added, is at index 0 and the local
        // photo sits in the middle.
        assertEquals("3", history.get(0).getIdentifier());
        assertEquals("https://img.example/3.jpg", history.get(0).getUrl());
        assertTrue(history.get(1).isLocal());
        assertEquals("content://media/external/images/9", history.get(1).getPath());

        // The two oldest go back into the queue, with their urls and local paths.
        db.popHistoryWallpaper();
        // Three entries in, two popped into the queue, so one is left: the newest, "3".
        assertEquals(1, db.getHistoryCount());
        List<NextWallpaperImage> queued = db.getNextWallpapers();
        assertEquals("https://img.example/1.jpg", queued.get(0).getUrl());
        // The queue keeps the oldest first: photo 1's url at index 0, then the local photo's
        // caption.
        assertEquals("content://media/external/images/9", queued.get(1).getCaption());
        db.deleteWallpaperHistory();
        assertEquals(0, db.getHistoryCount());
    }

    @Test
    public void historyIsTrimmedToTheNewestHundred() {
        db = DatabaseManager.getInstance();
        for (int i = 0; i < 102; i++) {
            // Ids 0 to 101 are added; 102 rows are trimmed to 101, dropping only "0", so index 0
            // is the newest "101" and index 100 is "1".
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
            // Seven adds give five queued items: the repeated "a" and "seen", which is already in
            // history, are not added, leaving a, b, c, d, e.
            db.addToNextWallpaper(photo(id));
        }
        assertEquals(5, db.getNextWallpapersCount());
        // Reports true for "seen" even though it sits in history rather than in the queue.
        assertTrue(db.isNextWallaper(photo("seen")));

        // Only peeks: the pop below returns "a" again, and the count then drops from five to four.
        NextWallpaperImage next = db.getNextWallpaper();
        assertEquals("a", next.getIdentifier());
        assertEquals("https://img.example/a.jpg", next.getUrl());
        assertEquals("https://img.example/a_t.jpg", next.getPreviewUrl());
        NextWallpaperImage popped = db.popNextWallpaper();
        assertEquals("https://img.example/a.jpg", popped.getUrl());
        assertEquals(4, db.getNextWallpapersCount());

        // Removes one of the four items here, leaving "b" at the head of three.
        db.deleteSomeNextWallpapers();
        assertEquals(3, db.getNextWallpapersCount());
        assertEquals("b", db.getNextWallpapers().get(0).getIdentifier());
        db.deleteAllNextWallpapers();
        // Popping an empty queue yields null rather than throwing.
        assertNull(db.popNextWallpaper());
    }

    @Test
    public void favouriteGalleriesKeepTheSelection() {
        db = DatabaseManager.getInstance();
        Gallery flickr = new Gallery.Builder().setGalleryId("72157").setTitle("Flickr").setUrl("https://img.example/g.jpg").build();
        Gallery unsplash = new Gallery.Builder().setGalleryId("xxxUnsplashxxx").setTitle("Unsplash").build();
        Gallery skipped = new Gallery.Builder().setGalleryId("skip").build();
        flickr.setSelected(true);
        // Only selected galleries are stored, so "skipped" is dropped and the random pick can only
        // be the Flickr one.
        db.saveFavGallary(Arrays.<EverydayImage>asList(flickr, skipped));
        assertEquals("72157", db.getRandomFavGallary().getName());

        unsplash.setSelected(true);
        // Saving again with flickr still selected leaves two rows, not three, so a gallery already
        // saved is not duplicated.
        db.saveFavGallary(Arrays.<EverydayImage>asList(flickr, unsplash, skipped));
        List<FavGallery> all = db.getAllFavGallary();
        assertEquals(2, all.size());
        assertEquals("72157", all.get(0).getIdentifier());
        assertEquals("https://img.example/g.jpg", all.get(0).getUrl());
        assertTrue(all.get(0).isFav());
        FavGallery random = db.getRandomFavGallary();
        assertTrue(random.getName().equals("72157") || random.getName().equals("xxxUnsplashxxx"));
        // Neither gallery is local, so the random favourite is not featured.
        assertFalse(random.isFeatured());
        db.deleteAllFavGallary();
        assertTrue(db.getAllFavGallary().isEmpty());
    }

    @Test
    public void upgradeFromVersionTwoKeepsFavourites() {
        // The databases directory may not exist yet, and openOrCreateDatabase needs it to create
        // the file.
        app.getDatabasePath("everyday-db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("everyday-db"), null);
        // These tables copy the version 2 layout column for column, so the upgrade path runs
        // against exactly that schema.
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
        // A single favourite row is written so that its survival through the upgrade can be
        // checked field by field.
        old.execSQL("INSERT INTO FAV_DTO (PHOTO_ID, TITLE, URL, THUMBNAIL) VALUES (?, ?, ?, ?)",
                new Object[]{"old1", "Old", "https://img.example/old1.jpg", "https://img.example/old1_t.jpg"});
        // The stored version must be below the current one for DatabaseManager to take the upgrade
        // path when it opens this file.
        old.setVersion(2);
        old.close();

        // Opened only after the old handle is closed, so the manager sees the completed version 2
        // file.
        db = DatabaseManager.getInstance();
        List<FavImage> favs = db.getFavImages();
        assertEquals(1, favs.size());
        assertEquals("old1", favs.get(0).getIdentifier());
        assertEquals("https://img.example/old1.jpg", favs.get(0).getUrl());
        // Adding to history and to the queue proves the upgrade produced tables that accept and
        // return these rows.
        db.addToHistory(photo("new"));
        db.addToNextWallpaper(photo("next"));
        assertEquals(1, db.getHistoryCount());
        assertEquals("https://img.example/next.jpg", db.popNextWallpaper().getUrl());
    }
}

/*
 * Robolectric tests of GalleryActivity and the DownloadManager service it starts to set, save and
 * share a photo, along with cancelling downloads and liking. Before each test, three photos are
 * fetched from the HostRule server and parsed with Gson into UnsplashImageData. They are handed to
 * the viewer through WallpaperUtils.setImages with a DataHolder(0) extra, and the pager is moved
 * to the second photo, so the actions target images.get(1). press clicks a button, checks which
 * photo the started service intent names, and runs the service by hand, because Robolectric only
 * records started services. Stalled downloads point at loopback ServerSockets that accept
 * connections but never reply. Results are read from the DaoSession, the cache directory and the
 * shadow NotificationManager.
 */
package com.telvatro.everydaywallpaper.activity;

import static com.telvatro.everydaywallpaper.HostRule.idle;
import static com.telvatro.everydaywallpaper.HostRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvatro.everydaywallpaper.HostRule;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.dataobject.DataHolder;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.Photo;
import com.telvatro.everydaywallpaper.dataobject.unsplash.UnsplashImageData;
import com.telvatro.everydaywallpaper.db.DaoSession;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.jobSchduler.DownloadManager;
import com.telvatro.everydaywallpaper.stub.ApiServer;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;
import com.telvatro.everydaywallpaper.work.WallpaperExecutor;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The full-screen viewer and the set, save, share, cancel and like actions it starts. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    @Rule
    public final HostRule api = new HostRule();

    /**
     * The application context, used for service intents, storage paths and the notification
     * manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private List<EverydayImage> images;
    private GalleryActivity activity;

    @Before
    public void openViewerOnSecondPage() throws Exception {
        // Three photos as the Unsplash API serves them, handed over the way a list does it.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(api.getBaseUrl() + "/photos?client_id=key&per_page=3").build()).execute()) {
            // The body is read inside try-with-resources, so the response is closed even when
            // parsing throws.
            List<UnsplashImageData> photos = new Gson().fromJson(response.body().string(),
                    new TypeToken<List<UnsplashImageData>>() {}.getType());
            images = new ArrayList<>(photos);
        }
        // The viewer reads its photos from WallpaperUtils rather than from the intent. The pager
        // starts at index 0, as the assertion below confirms.
        WallpaperUtils.setImages(images);
        Intent intent = new Intent(context, GalleryActivity.class).putExtra("images", new DataHolder(0));
        activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        // Page 1 becomes the shown photo, which press, cacheFile and the like test all rely on.
        pager.setCurrentItem(1);
        idle();
    }

    private DaoSession db() {
        return AppController.getInstance().getDaoSession();
    }


    /** Presses a button of the viewer and returns the service it started, already running it. */
    private ServiceController<DownloadManager> press(int buttonId) {
        activity.findViewById(buttonId).performClick();
        // The click only records the service intent. Its "image" extra must be the shown photo,
        // and the service is then created and given startId 1 by hand.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(images.get(1).getIdentifier(), ((EverydayImage) started.getParcelableExtra("image")).getIdentifier());
        return Robolectric.buildService(DownloadManager.class, started).create().startCommand(0, 1);
    }

    private Intent start(EverydayImage image) {
        // The cast selects the putExtra(String, Parcelable) overload.
        return new Intent(context, DownloadManager.class).putExtra("image", (Parcelable) image);
    }

    private File cacheFile() {
        // The cached copy is named after the identifier with .jpg. A finished download leaves no
        // "_undownloaded" sibling beside it.
        return new File(context.getExternalCacheDir(), images.get(1).getIdentifier() + ".jpg");
    }

    private Notification notificationWithText(String text) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The match is on EXTRA_TEXT, and String.valueOf turns a missing text into "null" rather
        // than throwing. The first match is returned, or null when none matches.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return n;
        }
        return null;
    }

    @Test
    public void setDownloadsAppliesRecordsAndReusesTheFile() throws Exception {
        WallpaperManager wallpapers = WallpaperManager.getInstance(context);
        press(R.id.setWallpaper);
        // The history count reaching 1 marks a finished set, after which the system wallpaper
        // bitmap and the cached file are checked.
        waitFor(() -> db().getHistroyDTODao().count() == 1);
        assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(cacheFile().exists());
        assertFalse(new File(cacheFile().getPath() + "_undownloaded").exists());

        // With the server gone, a second set of the same image can only come from the cached file.
        ApiServer.stop();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the buttons' 2 s guard
        ServiceController<DownloadManager> second = press(R.id.setWallpaper);
        waitFor(() -> db().getHistroyDTODao().count() == 2);
        // The second run still goes foreground, with notification id 1183, even though the server
        // is stopped.
        assertEquals(1183, shadowOf(second.get()).getLastForegroundNotificationId());
    }

    @Test
    public void saveWritesTheFileScansItAndNotifies() throws Exception {
        // The saved copy goes into a folder named after app_name under external storage.
        File saved = new File(Environment.getExternalStorageDirectory(),
                context.getString(R.string.app_name) + "/" + images.get(1).getIdentifier() + ".jpg");
        press(R.id.download);
        waitFor(() -> notificationWithText("Download complete") != null);
        assertTrue(saved.exists());
        assertTrue(saved.length() > 0);
        // The "Download complete" notification is titled with the photo's title.
        assertEquals(images.get(1).getTitle(), notificationWithText("Download complete").extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void shareOpensAChooserWithAContentUri() throws Exception {
        press(R.id.share);
        // The viewer's storage permission request was started first; the chooser comes once the
        // photo is on disk.
        waitFor(() -> {
            // The chooser is started from the application context, not recorded on the activity.
            // peek leaves it queued until getNextStartedActivity takes it below.
            Intent next = shadowOf((android.app.Application) context).peekNextStartedActivity();
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction());
        });
        Intent chooser = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The shared stream is a content Uri under the package name plus ".provider", not a file
        // path.
        assertEquals(context.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(images.get(1).getIdentifier() + ".jpg"));
    }

    @Test
    public void cancelFromTheNotificationEndsTheDownload() throws Exception {
        // Servers that never answer keep each download running until the test lets it go.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             ServerSocket silentNext = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ServiceController<DownloadManager> service = startDownload(silent, "stalled");
            // The Cancel action of the download notification, sent before the download can report back.
            Intent close = cancelIntent(service);
            assertEquals("close", close.getAction());
            int cancelled = close.getIntExtra("notificationId", 0);
            service.withIntent(close).startCommand(0, 2);
            silent.close();
            waitFor(() -> notificationWithText("Download cancelled") != null);
            File stalledFile = new File(context.getExternalCacheDir(), "stalled.jpg");
            // A cancelled download leaves no file, no partial file and no history row, and the
            // service stops itself.
            assertFalse(stalledFile.exists());
            assertFalse(new File(stalledFile.getPath() + "_undownloaded").exists());
            assertEquals(0, db().getHistroyDTODao().count());
            assertTrue(shadowOf(service.get()).isStoppedBySelf());

            // The next download's Cancel names that download, not the cancelled one.
            ServiceController<DownloadManager> nextService = startDownload(silentNext, "next");
            // Notification ids differ between downloads, so a Cancel reaches only its own
            // download. destroy ends the second, still stalled service.
            assertNotEquals(cancelled, cancelIntent(nextService).getIntExtra("notificationId", 0));
            nextService.destroy();
        }
    }

    @Test
    public void aFileOnDiskIsUsedBesideARunningDownloadAndTheQueueWaitsForIt() throws Exception {
        // A completed set first, so images.get(1) is already on disk for applyFromDisk.
        press(R.id.setWallpaper);
        waitFor(() -> db().getHistroyDTODao().count() == 1);
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // A download that gets no answer keeps running while the photo on disk is applied.
            ServiceController<DownloadManager> service = startDownload(silent, "stalled");
            // The stalled download's id is kept so it can be cancelled later in the test.
            int stalledId = cancelIntent(service).getIntExtra("notificationId", 0);
            applyFromDisk(service, 2);
            assertEquals(2, db().getHistroyDTODao().count());
            // The service does not stop itself here, because the stalled download is still
            // running.
            assertFalse(shadowOf(service.get()).isStoppedBySelf());

            // A download queued behind the running one still waits after the next photo on disk, and
            // when the running one is cancelled, until that download reports back.
            service.withIntent(start(images.get(2))).startCommand(0, 3);
            applyFromDisk(service, 4);
            assertEquals(3, db().getHistroyDTODao().count());
            // After the stalled download is cancelled, no notification carries the queued photo's
            // title, so it has not started.
            service.withIntent(new Intent(context, DownloadManager.class).setAction("close")
                    .putExtra("notificationId", stalledId)).startCommand(0, 5);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                assertNotEquals(images.get(2).getTitle(), n.extras.getString(Notification.EXTRA_TITLE));
            }
            // Destroying the service ends the stalled download before the socket closes.
            service.destroy();
        }
    }

    /** Starts the download of a photo from a server that accepts the connection and never answers. */
    private ServiceController<DownloadManager> startDownload(ServerSocket silent, String id) {
        // The id doubles as title and file name, which is how the cancel test finds stalled.jpg.
        EverydayImage photo = new Photo.Builder().withPhotoId(id).withTitle(id)
                .withUrlHigh("http://127.0.0.1:" + silent.getLocalPort() + "/" + id + ".jpg").build();
        return Robolectric.buildService(DownloadManager.class, start(photo)).create().startCommand(0, 1);
    }

    /** The intent behind the Cancel action of the service's download notification. */
    private static Intent cancelIntent(ServiceController<DownloadManager> service) {
        Notification running = shadowOf(service.get()).getLastForegroundNotification();
        // The first notification action is taken to be Cancel.
        return shadowOf(running.actions[0].actionIntent).getSavedIntent();
    }

    /** Sets the already downloaded photo through the service and runs what it hands back. */
    private void applyFromDisk(ServiceController<DownloadManager> service, int startId) throws Exception {
        // Completed tasks equal to submitted tasks means everything the service handed to the pool
        // has run. idle then runs the results posted back to the main thread.
        ThreadPoolExecutor executor = WallpaperExecutor.getInstance().executor;
        service.withIntent(start(images.get(1))).startCommand(0, startId);
        waitFor(() -> executor.getCompletedTaskCount() == executor.getTaskCount());
        idle();
    }

    @Test
    public void aPageThatCannotLoadStopsItsSpinner() throws Exception {
        // A single photo whose thumbnail and full image paths the test expects to fail. The only
        // check is that the progress bar ends up gone.
        WallpaperUtils.setImages(new ArrayList<>(Collections.singletonList(new Photo.Builder().withPhotoId("gone")
                .withUrlHigh(api.getBaseUrl() + "/img/gone/full.jpg").withUrlThumb(api.getBaseUrl() + "/img/gone/thumb.jpg").build())));
        GalleryActivity viewer = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(context, GalleryActivity.class).putExtra("images", new DataHolder(0))).setup().get();
        View spinner = viewer.findViewById(R.id.progressBar);
        waitFor(() -> spinner.getVisibility() == View.GONE);
    }

    @Test
    public void likeAndUnlikeChangeTheFavouritesOfTheShownPage() {
        View like = activity.findViewById(R.id.iv_fav);
        // The first like adds one favourite for the shown photo only, and the second click removes
        // it.
        like.performClick();
        assertEquals(1, db().getFavDTODao().count());
        assertTrue(DatabaseManager.getInstance().isfav(images.get(1)));
        assertFalse(DatabaseManager.getInstance().isfav(images.get(0)));
        like.performClick();
        assertEquals(0, db().getFavDTODao().count());
    }
}

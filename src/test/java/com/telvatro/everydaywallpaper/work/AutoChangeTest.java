/*
 * Robolectric tests for automatic wallpaper changes. They cover the More tab settings that
 * schedule WorkManager work and android-job jobs, the workers that fill, prefetch and apply the
 * next-wallpaper queue, exact daily times, the widget, the shortcut and the background services.
 * Every test shares the WorkManagerImpl instance and the DatabaseManager singleton, which are
 * picked up before each test. Most tests first put server photos into the queue with queue(n),
 * then run a worker or service and check what it produced: the started DownloadManager intent,
 * cached files, preferences, job requests or work records. Workers are built directly with
 * params() and doWork is called on them, while blocking calls go through offMain so the main
 * looper keeps turning.
 */
package com.telvatro.everydaywallpaper.work;

import static com.telvatro.everydaywallpaper.HostRule.set;
import static com.telvatro.everydaywallpaper.HostRule.idle;
import static com.telvatro.everydaywallpaper.HostRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.telvatro.everydaywallpaper.OneTapWidget;
import com.telvatro.everydaywallpaper.activity.ShortCutActivity;
import com.telvatro.everydaywallpaper.activity.TimeActivity;
import com.telvatro.everydaywallpaper.dataobject.TimeModel;
import com.telvatro.everydaywallpaper.jobSchduler.DownloadManager;
import com.telvatro.everydaywallpaper.jobSchduler.DownloadNextWallpapers;
import com.telvatro.everydaywallpaper.jobSchduler.WallChangeService;
import org.robolectric.shadows.ShadowDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.evernote.android.job.JobManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvatro.everydaywallpaper.HostRule;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.WallpaperChangeBroadcast;
import com.telvatro.everydaywallpaper.activity.HomeActivity;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.NextWallpaperImage;
import com.telvatro.everydaywallpaper.dataobject.Photo;
import com.telvatro.everydaywallpaper.dataobject.unsplash.UnsplashImageData;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.jobSchduler.OneTapService;
import com.telvatro.everydaywallpaper.utils.AppPreferences;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;
import com.telvatro.everydaywallpaper.utils.TimeDataCache;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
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

/** Automatic changes: the More tab's settings, the workers, timed jobs, widget, shortcut and services. */
@RunWith(RobolectricTestRunner.class)
public class AutoChangeTest {
    @Rule
    public final HostRule api = new HostRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The WorkManager whose database the helpers query for unique work, tags and work specs.
     */
    private WorkManagerImpl work;
    private DatabaseManager db;

    @Before
    public void fresh() throws Exception {
        // HostRule's WorkManager records work; its workers are run below through their constructors.
        work = WorkManagerImpl.getInstance(context);
        // The singleton holding the next-wallpaper queue and the history. Tests add to it and read
        // it directly.
        db = DatabaseManager.getInstance();
    }

    @Test
    public void moreTabSettingsStoreAndScheduleTheWork() throws Exception {
        // Not the first launch, automatic changes off.
        AppPreferences.setAppFirstLaunch(context, false);
        // A periodic time of 0 means automatic changes are off. Turning the switch on below stores
        // 3.
        AppPreferences.setPeriodicTime(context, 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        idle();
        View more = home.getSupportFragmentManager().findFragmentByTag("MoreFragment").getView();

        ((SwitchCompat) more.findViewById(R.id.autoWallpaperSwitch)).setChecked(true);
        // Turning the switch on stores interval 3 and enqueues the apply, DOWNLOADS and
        // nextWallpapers unique work. All three are still pending, not finished.
        assertEquals(3, AppPreferences.getPeriodicTime(context));
        for (String name : new String[]{"apply", "DOWNLOADS", "nextWallpapers"}) {
            assertFalse(name, state(name).isFinished());
        }
        // The download work needs any connection until Wi-Fi only is turned on; after that it and
        // findAnddownload need an unmetered network.
        assertEquals(NetworkType.CONNECTED, network("DOWNLOADS"));
        ((SwitchCompat) more.findViewById(R.id.wifiOnly)).setChecked(true);
        assertTrue(AppPreferences.isRunOnWifi(context));
        assertEquals(NetworkType.UNMETERED, network("DOWNLOADS"));
        assertEquals(NetworkType.UNMETERED, network("findAnddownload"));
        ((SwitchCompat) more.findViewById(R.id.randomGreyScale)).setChecked(true);
        assertTrue(AppPreferences.isGrayMode(context));

        // "5 Minutes" is below WorkManager's period, so the android-job job takes it.
        select(more, R.id.timeSpinner, 0);
        // Position 0 stores interval 1 and creates exactly one android-job request tagged
        // everyday_job.
        assertEquals(1, AppPreferences.getPeriodicTime(context));
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("everyday_job").size());
        select(more, R.id.spinnerLock, 2);
        select(more, R.id.spinneraAplyType, 1);
        // Here the stored lock screen type and apply type equal the positions chosen: 2 and 1.
        assertEquals(2, AppPreferences.getLockScreenType(context));
        assertEquals(1, AppPreferences.getApplyWallpaperType(context));

        ((SwitchCompat) more.findViewById(R.id.autoWallpaperSwitch)).setChecked(false);
        // Switching off stores 0, cancels the apply and nextWallpapers work, and removes every
        // android-job request.
        assertEquals(0, AppPreferences.getPeriodicTime(context));
        assertEquals(WorkInfo.State.CANCELLED, state("apply"));
        assertEquals(WorkInfo.State.CANCELLED, state("nextWallpapers"));
        assertTrue(JobManager.instance().getAllJobRequests().isEmpty());
    }

    @Test
    public void nextWallpapersFillsTheQueueFromTheServer() throws Exception {
        // Every draw 0: the chain's Flickr provider serves each round from the user's galleries.
        set(WallpaperUtils.class, "random", new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        });
        // doWork blocks while waiting for network answers that arrive on the main looper, so it
        // runs on another thread through offMain.
        ListenableWorker.Result result = offMain(() -> new NextWallpapers(context, params()).doWork());
        assertEquals(ListenableWorker.Result.success(), result);
        // One round, then up to five more (a photo drawn twice is queued once).
        long queued = db.getNextWallpapersCount();
        assertTrue(String.valueOf(queued), queued >= 1 && queued <= 6);
        for (NextWallpaperImage image : db.getNextWallpapers()) {
            // Every queued URL starts with the test server's base URL.
            assertTrue(image.getUrl(), image.getUrl().startsWith(api.getBaseUrl()));
        }
    }

    @Test
    public void downloadWorkerPrefetchesAQueuedImage() throws Exception {
        // One server photo is queued, and the download worker saves it in the external cache as
        // <identifier>.jpg.
        EverydayImage photo = queue(1).get(0);
        assertEquals(ListenableWorker.Result.success(), new DownloadImageWorker(context, params()).doWork());
        assertTrue(new File(context.getExternalCacheDir(), photo.getIdentifier() + ".jpg").length() > 0);
        // A successful prefetch clears the sync-due flag.
        assertFalse(AppPreferences.isSyncDue(context));

        // An error answer is not kept as the image, so a later run fetches it again.
        db.addToNextWallpaper(new Photo.Builder().withPhotoId("gone").withUrlHigh(api.getBaseUrl() + "/img/gone/full.jpg").build());
        // The failing photo is second in the queue; downloadImage returns null for it and leaves
        // no file behind.
        assertNull(WallpaperFileManager.getInstance().downloadImage(db.getNextWallpapers().get(1), context));
        assertFalse(new File(context.getExternalCacheDir(), "gone.jpg").exists());
    }

    @Test
    public void applyWorkerSetsTheNextWallpaperAndWritesHistory() throws Exception {
        EverydayImage photo = queue(1).get(0);
        // Applying takes the queued photo: the system wallpaper gets a bitmap, the queue empties,
        // the photo becomes the newest history entry and the success count reaches 1.
        assertEquals(ListenableWorker.Result.success(), new ApplyImageWallpaper(context, params()).doWork());
        assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(0, db.getNextWallpapersCount());
        assertEquals(photo.getIdentifier(), db.getHistoryImages().get(0).getIdentifier());
        assertEquals(1, AppPreferences.getWallpaperSuccessCount(context));
        // An empty queue applies nothing.
        assertEquals(ListenableWorker.Result.failure(), new ApplyImageWallpaper(context, params()).doWork());
    }

    @Test
    public void specificTimesAreScheduledRunAndDeleted() throws Exception {
        TimeActivity screen = Robolectric.buildActivity(TimeActivity.class).setup().get();
        screen.findViewById(R.id.btn_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        // The picker is confirmed at 7:30 by calling its own click handler, as pressing its
        // positive button would.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        idle();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Rows are titled by number starting from 1, so the first saved time is "Daily Time 1".
        assertEquals("Daily Time 1", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
        TimeModel time = TimeDataCache.getTimeData().getTimeModels().get(0);
        // The time model keeps the android-job id, and that request is an exact job tagged
        // everydayexact_job.
        JobRequest job = JobManager.instance().getJobRequest(time.getJobId());
        assertEquals("everydayexact_job", job.getTag());
        assertTrue(job.isExact());

        // The job runs as android-job runs it: the queued wallpaper goes to the service, and the
        // job is armed again for the next day under a new id.
        EverydayImage photo = queue(1).get(0);
        // JobProxy.Common executes the request synchronously and returns the job's result.
        assertEquals(Job.Result.SUCCESS, new JobProxy.Common(context, new JobCat("test"), job.getJobId()).executeJobRequest(job, null));
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadManager.class.getName(), started.getComponent().getClassName());
        assertEquals(photo.getIdentifier(), ((EverydayImage) started.getParcelableExtra("image")).getIdentifier());
        // The same time model now holds a new job id, different from the one just run, and that id
        // still resolves to an exact-time request.
        int rearmed = time.getJobId();
        assertTrue(rearmed != job.getJobId());
        assertEquals("everydayexact_job", JobManager.instance().getJobRequest(rearmed).getTag());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        // Deleting the row cancels the re-armed job and removes the time from the cache.
        assertNull(JobManager.instance().getJobRequest(rearmed));
        assertTrue(TimeDataCache.getTimeData().getTimeModels().isEmpty());

        // Three times is the free limit: a fourth opens the donate dialog instead of the picker.
        for (int i = 0; i < 3; i++) TimeDataCache.getTimeData().getTimeModels().add(new TimeModel(0, i));
        screen.findViewById(R.id.btn_time).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.donate_us));
    }

    @Test
    public void widgetShortcutAndBroadcastChangeToTheNextQueuedWallpaper() throws Exception {
        List<EverydayImage> photos = queue(2);
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        // createWidget inflates the widget layout for OneTapWidget. Clicking its button then sends
        // the explicit broadcast.
        int widget = shadowOf(widgets).createWidget(OneTapWidget.class, R.layout.one_tap_widget);
        shadowOf(widgets).getViewFor(widget).findViewById(R.id.button).performClick();
        // Robolectric registers no manifest receiver without an intent filter: the explicit
        // broadcast is handed to its receiver as Android would.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The tap is the most recent broadcast sent.
        Intent tap = sent.get(sent.size() - 1);
        assertEquals(WallpaperChangeBroadcast.class.getName(), tap.getComponent().getClassName());
        new WallpaperChangeBroadcast().onReceive(context, tap);
        // The receiver starts DownloadManager with the first queued photo and removes that photo
        // from the queue.
        assertChangedTo(photos.get(0));

        set(WallpaperChangeBroadcast.class, "lastChangeTime", 0L); // past the 3 s guard
        ShortCutActivity shortcut = Robolectric.buildActivity(ShortCutActivity.class).setup().get();
        // The shortcut screen finishes at once after starting the change to the second queued
        // photo.
        assertTrue(shortcut.isFinishing());
        assertChangedTo(photos.get(1));

        // With the queue empty, the wallpaper work is enqueued instead.
        set(WallpaperChangeBroadcast.class, "lastChangeTime", 0L);
        new WallpaperChangeBroadcast().onReceive(context, tap);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // No service is started; instead, ApplyImageWallpaper work is enqueued.
        assertTrue(enqueued(ApplyImageWallpaper.class));
    }

    /**
     * Work is tagged with the worker's class name, so a non-empty id list for that tag means at
     * least one request was enqueued.
     */
    private boolean enqueued(Class<?> worker) {
        return !work.getWorkDatabase().workTagDao().getWorkSpecIdsWithTag(worker.getName()).isEmpty();
    }

    private void assertChangedTo(EverydayImage photo) {
        // Consumes the next started service intent. It must target DownloadManager with action 1
        // and the given photo, and the photo must no longer be in the queue.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadManager.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("action", 0));
        assertEquals(photo.getIdentifier(), ((EverydayImage) started.getParcelableExtra("image")).getIdentifier());
        assertFalse(db.isNextWallaper(photo));
    }

    @Test
    public void servicesChangeTheWallpaperOrQueueWork() throws Exception {
        // With the queue still empty, the one-tap service enqueues apply work instead of changing
        // the wallpaper.
        Robolectric.buildService(OneTapService.class, new Intent().putExtra("onetap", "onetap")).create().startCommand(0, 1);
        // The service finishes asynchronously, so waitFor polls the condition instead of checking
        // it once.
        waitFor(() -> enqueued(ApplyImageWallpaper.class));

        List<EverydayImage> photos = queue(3);
        // The prefetch service downloads every queued photo into the cache, and each file is
        // awaited in turn.
        Robolectric.buildService(DownloadNextWallpapers.class, new Intent()).create().startCommand(0, 1);
        for (EverydayImage photo : photos) {
            File cached = new File(context.getExternalCacheDir(), photo.getIdentifier() + ".jpg");
            waitFor(cached::exists);
        }

        File picture = new File(context.getExternalCacheDir(), photos.get(0).getIdentifier() + ".jpg");
        // WallChangeService gets a file URI for the first cached photo and applies it. The success
        // count rising to 1 shows it is done.
        Robolectric.buildService(WallChangeService.class, new Intent().putExtra("uri", Uri.fromFile(picture))).create().startCommand(0, 1);
        waitFor(() -> AppPreferences.getWallpaperSuccessCount(context) == 1);
        assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        set(OneTapService.class, "isHandlingIntent", false);
        Robolectric.buildService(OneTapService.class, new Intent()).create().startCommand(0, 1);
        // peek leaves the intent in place so that assertChangedTo can consume and check it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertChangedTo(photos.get(0));

        // Offline, the prefetch waits for a network, an unmetered one when Wi-Fi only is set.
        AppPreferences.setRunOnWifi(context, true);
        // With no active network and Wi-Fi only set, the service schedules an android-job request
        // tagged for the network instead of downloading.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildService(DownloadNextWallpapers.class, new Intent()).create().startCommand(0, 1);
        waitFor(() -> !JobManager.instance().getAllJobRequestsForTag("everyday_next_wallpaper_network_job").isEmpty());
        assertEquals(JobRequest.NetworkType.UNMETERED, JobManager.instance()
                .getAllJobRequestsForTag("everyday_next_wallpaper_network_job").iterator().next().requiredNetworkType());
    }

    // ---- helpers ----

    /** Puts n of the server's Unsplash photos in the next-wallpaper queue. */
    private List<EverydayImage> queue(int n) throws Exception {
        // Fetches n photos from the server's /photos endpoint and parses them as
        // UnsplashImageData. They are queued in the order returned, so index 0 is the first to be
        // changed to.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(api.getBaseUrl() + "/photos?client_id=key&per_page=" + n).build()).execute()) {
            // The parsed list is copied into a list of EverydayImage, the type the queue and the
            // assertions use.
            List<EverydayImage> photos = new ArrayList<>(new Gson().<List<UnsplashImageData>>fromJson(
                    response.body().string(), new TypeToken<List<UnsplashImageData>>() {}.getType()));
            for (EverydayImage photo : photos) db.addToNextWallpaper(photo);
            return photos;
        }
    }

    /**
     * Parameters for calling a worker directly: a random id, empty input, no tags, run attempt 1,
     * and an executor that runs tasks on the calling thread. The remaining arguments are null.
     */
    private static WorkerParameters params() {
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, null, null, null);
    }

    private WorkInfo.State state(String uniqueName) throws Exception {
        List<WorkInfo> infos = work.getWorkInfosForUniqueWork(uniqueName).get();
        // Returns the state of the last WorkInfo under the unique name, or null when nothing was
        // enqueued under it.
        return infos.isEmpty() ? null : infos.get(infos.size() - 1).getState();
    }

    private NetworkType network(String uniqueName) throws Exception {
        List<WorkInfo> infos = work.getWorkInfosForUniqueWork(uniqueName).get();
        // Reads the required network type from the stored spec of the first work under the name.
        // This assumes at least one exists and fails otherwise.
        return work.getWorkDatabase().workSpecDao().getWorkSpec(infos.get(0).getId().toString())
                .constraints.getRequiredNetworkType();
    }

    private static void select(View root, int spinnerId, int position) {
        Spinner spinner = root.findViewById(spinnerId);
        spinner.setSelection(position);
        // The listener is called directly, with the position as both position and id, so the
        // fragment handles the choice before select returns.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    /** Runs blocking app code (Volley futures answer on the main looper) while the main looper turns. */
    private static <T> T offMain(Callable<T> call) throws Exception {
        // The call runs on a new thread while waitFor polls on the test thread. task.get then
        // returns the result, or rethrows the call's exception wrapped in an ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        waitFor(task::isDone);
        return task.get();
    }


}

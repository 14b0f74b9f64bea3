package com.telvatro.everydaywallpaper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.evernote.android.job.JobApi;
import com.evernote.android.job.JobManager;
import com.google.firebase.FirebaseApp;
import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.base.BaseActivity;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.jobSchduler.OneTapService;
import com.telvatro.everydaywallpaper.utils.AppPreferences;
import com.telvatro.everydaywallpaper.utils.TimeDataCache;
import com.telvatro.everydaywallpaper.utils.UnsplashCache;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;
import com.telvatro.everydaywallpaper.stub.ApiServer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What Android does around the app and Robolectric leaves out. Each test's application is a new
 * process: the app's and its libraries' process-wide state starts empty, the content providers the
 * manifest declares start (Firebase's initializer, the FileProvider), then the application. One
 * change: WorkManager is an in-memory one that records work without running it (tests run the
 * workers themselves). Then it starts the stand-in Flickr/Unsplash server (once per JVM) and points
 * the app's API calls at it: {@code @Rule public final HostRule host = new HostRule();}
 */
public class HostRule extends ExternalResource {
    private String baseUrl;

    @Override
    protected void before() throws Throwable {
        Context app = RuntimeEnvironment.getApplication();
        // Each test has a new application, but the app's and the libraries' singletons outlive it.
        set(AppPreferences.class, "prefs", null);
        set(DatabaseManager.class, "databaseManager", null);
        set(TimeDataCache.class, "timeData", null);
        set(UnsplashCache.class, "unsplashData", null);
        set(WallpaperUtils.class, "images", null);
        set(WallpaperChangeBroadcast.class, "lastChangeTime", 0L);
        set(OneTapService.class, "isHandlingIntent", false);
        set(AppController.class, "resumedScreens", 0);
        set(AppController.class, "finishAfterAd", false);
        set(BaseActivity.class, "adCounter", new AtomicInteger());
        set(JobManager.class, "instance", null);
        for (JobApi api : JobApi.values()) api.invalidateCachedProxy();
        set(FileProvider.class, "sCache", new HashMap<>());
        // A snackbar left current by an earlier test holds back the next one until the GC drops it.
        set(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        FirebaseApp.clearInstancesForTest();
        Configuration config = new Configuration.Builder().setExecutor(r -> { }).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            if (provider.name.equals(WorkManagerInitializer.class.getName())) continue;
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class))
                    .create(provider);
        }
        // Then the application starts as in a new process, with the singletons above made anew.
        ((Application) app).onCreate();
        baseUrl = ApiServer.start();
        System.setProperty(AppController.API_BASE_PROPERTY, baseUrl);
    }

    @Override
    protected void after() {
        System.clearProperty(AppController.API_BASE_PROPERTY);
    }

    /** Sets a static field, however private. */
    public static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
            Thread.sleep(10);
        }
    }

    /** The server's base URL, e.g. http://127.0.0.1:PORT. */
    public String getBaseUrl() {
        return baseUrl;
    }
}

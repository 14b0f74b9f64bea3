/*
 * The application object that owns the process-wide services: a Volley queue whose HTTP stack can
 * redirect API calls, a greenDAO session and Firebase Analytics. Each service is made on first use
 * under the instance lock. onCreate stores the instance for static access and registers the job
 * creator. Static state, guarded by the class lock, counts resumed screens and holds a one-shot
 * flag that screens consume after an ad closes.
 */
package com.telvatro.everydaywallpaper.app;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.evernote.android.job.JobManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telvatro.everydaywallpaper.db.DaoMaster;
import com.telvatro.everydaywallpaper.db.DaoSession;
import com.telvatro.everydaywallpaper.jobSchduler.WallpaperJobCreator;
import com.telvatro.everydaywallpaper.utils.DatabaseUpgradeHelper;

/**
 * The application: holds the Volley queue, the greenDAO session and Firebase Analytics, registers
 * the android-job creator, and keeps track of whether a screen of the app is in front.
 */
public class AppController extends Application {

    /**
     * Set this system property (for example http://127.0.0.1:8080) to send the Flickr and Unsplash
     * API calls to another server instead of their real hosts.
     */
    public static final String API_BASE_PROPERTY = "everyday.api.base";
    private static final String[] API_HOSTS = {"https://api.flickr.com", "https://api.unsplash.com"};

    /**
     * Set in onCreate; null before the application has been created.
     */
    private static AppController instance;
    private static int resumedScreens;
    private static boolean finishAfterAd;

    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered as the process starts, so jobs can be built even when no screen is open.
        JobManager.create(this).addJobCreator(new WallpaperJobCreator());
    }

    public static AppController getInstance() {
        return instance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Every request on this queue goes through rewriteApiUrl, so the redirect property
            // applies to all of them.
            requestQueue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return rewriteApiUrl(originalUrl);
                }
            }));
        }
        return requestQueue;
    }

    /** Points an API url at the server named by {@link #API_BASE_PROPERTY}, when it is set. */
    public static String rewriteApiUrl(String url) {
        String base = System.getProperty(API_BASE_PROPERTY);
        if (base != null && url != null) {
            for (String host : API_HOSTS) {
                // Only the first host that prefixes the url is replaced: with the property set to
                // B, a url of the second host followed by /photos becomes B followed by /photos.
                if (url.startsWith(host)) {
                    return base + url.substring(host.length());
                }
            }
        }
        // Unchanged when the property is unset, the url is null, or no listed host prefixes it.
        return url;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(this, "everyday-db");
            // The database is opened on the first call and the one session is reused afterwards;
            // the lock keeps two threads from opening it twice.
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    public synchronized FirebaseAnalytics getFirebaseAnalytics() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return firebaseAnalytics;
    }

    /** A screen of the app went to the background. */
    public static synchronized void onScreenPaused() {
        // Never drops below zero, so an extra pause cannot make a later single resume read as not
        // running.
        if (resumedScreens > 0) {
            resumedScreens--;
        }
    }

    /** A screen of the app came to the front. */
    public static synchronized void onScreenResumed() {
        resumedScreens++;
    }

    /** True while a screen of the app is in front. */
    public static synchronized boolean isRunning() {
        return resumedScreens > 0;
    }

    /** An ad screen that was opened while the app was in the background has closed. */
    public static synchronized void onAdActivityFinished() {
        finishAfterAd = true;
    }

    /**
     * True once after an ad screen opened from the background has closed: the screen that
     * resumes behind it closes too, so the user goes back where they were.
     */
    public static synchronized boolean shouldFinishAfterAd() {
        // Read and clear under one lock, so only the first caller after an ad closes gets true.
        boolean finish = finishAfterAd;
        finishAfterAd = false;
        return finish;
    }
}

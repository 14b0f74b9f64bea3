/*
 * Pre-downloads queued next wallpapers into local storage so a later apply can use a local file.
 * When a sync is due and a connected network exists, doWork saves the sync time, fetches at most
 * one queued image and returns success. Otherwise it returns failure. Before that, when the
 * periodic-time preference is 1, it makes sure a JobManager request tagged everyday_job exists,
 * scheduling the daily job if none does.
 */
package com.telvatro.everydaywallpaper.work;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.telvatro.everydaywallpaper.dataobject.NextWallpaperImage;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.jobSchduler.DailyWallpaperJob;
import com.telvatro.everydaywallpaper.utils.AppPreferences;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import java.util.List;
import java.util.Set;

public class DownloadImageWorker extends Worker {

    /**
     * Index into getNextWallpapers of the last image fetched by this instance; -1 means none yet.
     */
    private int wallpaperIndex = -1;
    private final Context appContext;

    /**
     * Assigned only in initAndDownload, so downloadNextWallpaper must not run before it.
     */
    private DatabaseManager databaseManager;

    public DownloadImageWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.appContext = appContext;
    }

    private void initAndDownload() {

        databaseManager = DatabaseManager.getInstance();
        // The sync time is saved before the download, whether or not a download happens or
        // succeeds.
        AppPreferences.saveLastSyncTime(appContext);
        downloadNextWallpaper();
    }


    /**
     * Fetches at most one image per call, at index wallpaperIndex + 1, capped at index 3. For
     * example, with 2 queued, available is 1, and from -1 it downloads index 0.
     */
    private void downloadNextWallpaper() {
        int available = databaseManager.getNextWallpapersCount() - 1;
        if (available > wallpaperIndex) {
            if (wallpaperIndex < 3) {
                List<NextWallpaperImage> nextWallpapers = databaseManager.getNextWallpapers();
                wallpaperIndex++;
                // Guards against the list holding fewer entries than the count reported.
                if (nextWallpapers.size() > wallpaperIndex) {

                    NextWallpaperImage image = nextWallpapers.get(wallpaperIndex);
                    WallpaperFileManager.getInstance().downloadImage(image, appContext);
                    WallpaperUtils.logEvent("WM Download image success " + Build.VERSION.SDK_INT, "WM Download image success");
                }
            }
        }
    }

    @Override
    public Result doWork() {
        // The network is checked only when a sync is due. Success is returned without checking
        // whether a file was actually downloaded.
        if (AppPreferences.isSyncDue(appContext) && isNetworkAvailable()) {
            initAndDownload();
            return Result.success();
        }
        // make sure the everyday job is scheduled
        if (AppPreferences.getPeriodicTime(appContext) == 1) {
            Set<JobRequest> jobRequests = JobManager.instance().getAllJobRequests();
            boolean wallpaperJobFound = false;
            // Any request whose tag equals "everyday_job", ignoring case, counts as already
            // scheduled.
            for (JobRequest jobRequest : jobRequests) {
                if (jobRequest.getTag().equalsIgnoreCase("everyday_job")) {
                    wallpaperJobFound = true;
                }
            }
            if (!wallpaperJobFound) {
                DailyWallpaperJob.scheduleEveryday();
            }
        }
        return Result.failure();

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // An active network that is still connecting or is suspended counts as unavailable, as
            // does a missing ConnectivityManager.
            connected = networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
        }
        return connected;
    }
}

/*
 * An IntentService that, while a network is connected, downloads the first few upcoming wallpapers
 * from the database into the external cache, and otherwise schedules NextWallpaperJob. The
 * downloads form a chain: downloadNextWallpaper advances the shared wallpaperIndex, and each skip,
 * completion or failure calls it again, so at most one download runs at a time and at most four
 * are tried. Each file is written under an "_undownloaded" suffix and renamed on success.
 * Afterwards, when the periodic-time preference is 1, it schedules the daily job unless one tagged
 * "everyday_job" already exists.
 */
package com.telvatro.everydaywallpaper.jobSchduler;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.NextWallpaperImage;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.utils.AppPreferences;

import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.util.List;
import java.util.Set;

public class DownloadNextWallpapers extends IntentService {


    private ThinDownloadManager downloader;
    private DatabaseManager databaseManager;

    public DownloadNextWallpapers() {
        super("next wallpaper serv");
    }


    /**
     * The saved copy is preferred over the cache copy; any hit means the image need not be
     * fetched.
     */
    private File findExistingFile(EverydayImage image) {
        File cacheFile = new File(getCachePath(image));
        File existingFile = new File(getSavedPath(image));
        if (existingFile.exists()) {
            return existingFile;
        } else if (cacheFile.exists()) {
            return cacheFile;
        }
        return null;
    }

    private void downloadWallpaper(EverydayImage image) {
        // An image that already exists, is null or has no URL is skipped, and the chain moves to
        // the next index.
        if (findExistingFile(image) != null || image == null || TextUtils.isEmpty(image.getUrl())) {
            downloadNextWallpaper();
            return;
        }
        Uri uri = Uri.parse(image.getUrl());
        Uri filePath = Uri.parse(getCachePath(image)+ "_undownloaded");
        DownloadRequest request = new DownloadRequest(uri);
        request.setRetryPolicy(new DefaultRetryPolicy());
        request.setDestinationURI(filePath);
        request.setPriority(DownloadRequest.Priority.HIGH);
        request.setStatusListener(new DownloadStatusListenerV1() {
            @Override
            public void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage) {
                // A failure still advances the chain, so one bad URL does not stop the rest.
                downloadNextWallpaper();
                Log.d("WallChangeService", "onDownloadComplete: " + errorMessage);

            }

            @Override
            public void onDownloadComplete(DownloadRequest request) {
                File filePath = new File(request.getDestinationURI().getPath());
                File newFileLocation = new File(request.getDestinationURI().getPath().replace("_undownloaded", ""));
                // Dropping the suffix makes the file visible to findExistingFile, here and in
                // DownloadManager.
                filePath.renameTo(newFileLocation);
                downloadNextWallpaper();
                Log.d("WallChangeService", "onDownloadComplete: " + filePath.getPath());
            }

            @Override
            public void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress) {
            }
        });
        // When isReleased() reports true, a new downloader replaces the old one before the request
        // is added.
        if (downloader.isReleased()) {
            downloader = new ThinDownloadManager();
        }
        downloader.add(request);
    }

    /**
     * Runs on each connected intent, so every run starts again from the first wallpaper.
     */
    private void initialize() {
        downloader = new ThinDownloadManager();
        databaseManager = DatabaseManager.getInstance();
        wallpaperIndex = -1;
        downloadNextWallpaper();
    }


    private String getCachePath(EverydayImage image) {
        return getExternalCacheDir() == null ? "" : getExternalCacheDir().toString() + File.separator + image.getIdentifier() + ".jpg";
    }

    private String getStorageDirPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getString(R.string.app_name);
    }

    private String getSavedPath(EverydayImage image) {
        String path = getStorageDirPath();
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdir();
        }
        return path + File.separator + image.getIdentifier() + ".jpg";
    }

    /**
     * Set to -1 by initialize, so each run's first call fetches index 0.
     */
    int wallpaperIndex = -1;

    /**
     * The chain stops when the index reaches the last row or 3. With 10 rows it fetches indices 0
     * to 3; with 2 rows it stops after index 1.
     */
    private void downloadNextWallpaper() {
        int size = databaseManager.getNextWallpapersCount();
        if (((size - 1) <= wallpaperIndex) || wallpaperIndex >= 3) {
            return;
        }
        List<NextWallpaperImage> wallpaperImages = databaseManager.getNextWallpapers();
        this.wallpaperIndex++;
        // The list is read again on every step, and this check guards against it being shorter
        // than the count.
        if (wallpaperImages.size() > wallpaperIndex)
            downloadWallpaper(wallpaperImages.get(wallpaperIndex));
    }


    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs a connectivity service, an active network and the CONNECTED state together.
        return cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without a connection, NextWallpaperJob is scheduled instead of downloading now.
        if (isNetworkConnected()) {
            initialize();
            AppPreferences.saveLastSyncTime(this);
        } else {
            NextWallpaperJob.schedule(this);
        }
        // The job check below runs whether or not a network was available.
        if (AppPreferences.getPeriodicTime(this) == 1) {
            Set<JobRequest> jobs = JobManager.instance().getAllJobRequests();
            boolean isJobAlreadyScheduled = false;
            for (JobRequest request : jobs) {
                // The tag is matched ignoring case. The loop only sets the flag, so one match is
                // enough to skip scheduling.
                if (request.getTag().equalsIgnoreCase("everyday_job")) {
                    isJobAlreadyScheduled = true;
                }
            }
            if (!isJobAlreadyScheduled) {
                DailyWallpaperJob.scheduleEveryday();
            }
        }
    }
}

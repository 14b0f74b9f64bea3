/*
 * Runs the scheduled wallpaper change for two job tags: a one-off exact job at a user-chosen time
 * of day, and a job set to run five minutes out. A run counts as a success when there is a network
 * connection or the next queued wallpaper already has a local file. On success it posts the
 * wallpaper change and the re-arming of the job to the main thread; on failure it re-arms the
 * exact job and schedules the five-minute job. Exact jobs are tied to TimeModel entries in
 * TimeDataCache by job id, so each reschedule writes the new id back and saves the cache.
 */
package com.telvatro.everydaywallpaper.jobSchduler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.WallpaperChangeBroadcast;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.TimeModel;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.utils.AppPreferences;
import com.telvatro.everydaywallpaper.utils.TimeDataCache;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class DailyWallpaperJob extends Job {

    /**
     * Only the hour and minute of nextTime are used, applied to today with seconds zeroed. If that
     * moment is less than five seconds away or already past, it moves to tomorrow. Example: called
     * at 14:00 with a time whose clock part is 09:30 gives tomorrow at 09:30. The returned job id
     * is what callers store to find this entry again.
     */
    public static int scheduleExact(long nextTime) {
        Calendar calendar = Calendar.getInstance();
        Calendar scheduled = Calendar.getInstance();
        scheduled.setTimeInMillis(nextTime);

        calendar.set(Calendar.HOUR_OF_DAY, scheduled.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, scheduled.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, 0);

        long currentTime = System.currentTimeMillis();
        // The five-second margin keeps a target equal to now from getting a near-zero or negative
        // delay; at 14:00:02, a 14:00 target is pushed to tomorrow.
        if (calendar.getTimeInMillis() < currentTime + TimeUnit.SECONDS.toMillis(5)) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        JobRequest.Builder jb = new JobRequest.Builder("everydayexact_job")
                .setExact(calendar.getTimeInMillis() - currentTime);

        return jb.build().schedule();
    }

    /**
     * Schedules one run 300 seconds from now; setUpdateCurrent replaces a pending request with the
     * same tag instead of adding a second one.
     */
    public static void scheduleEveryday() {
        JobRequest.Builder jb = new JobRequest.Builder("everyday_job")
                .setExact(TimeUnit.SECONDS.toMillis(300))
                .setUpdateCurrent(true);
        jb.build().schedule();
    }


    /**
     * Finds the TimeModel whose stored job id equals the finished job's id, schedules its next
     * exact run and saves the new id. Without the new id, the next run would match no entry and
     * stop repeating. If no entry matches, nothing is rescheduled.
     */
    private void rescheduleExact(Job.Params params) {
        for (TimeModel timeModel : TimeDataCache.getTimeData().getTimeModels()) {
            if (timeModel.getJobId() == params.getId()) {
                int id = scheduleExact(timeModel.getTime());
                timeModel.setJobId(id);
                TimeDataCache.saveTimeData();
                break;
            }
        }

    }

    /**
     * Featured images use their stored local path without an existence check. Other images prefer
     * the external-storage copy, then the cache copy. The result is null when neither copy exists
     * or image is null.
     */
    private File findLocalImageFile(EverydayImage image) {
        if (image == null) {
            return null;
        }
        if (image.isFeatured()) {
            return new File(image.getLocalPath());
        }
        final File cacheFile = new File(getCacheImagePath(image));
        final File imageFile = new File(getStorageImagePath(image));

        if (imageFile.exists()) {
            return imageFile;
        }

        if (cacheFile.exists()) {
            return cacheFile;
        }

        return null;
    }

    /**
     * Returns an empty string when no external cache directory is available; otherwise the cache
     * directory plus the image name and ".jpg".
     */
    private String getCacheImagePath(EverydayImage image) {
        return getContext().getExternalCacheDir() == null ? "" : getContext().getExternalCacheDir().toString() + File.separator + image.getImageName() + ".jpg";
    }

    private String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + getContext().getString(R.string.app_name);
    }

    /**
     * Creates the app folder under external storage with a single-level mkdir when it is missing,
     * so building this path changes the file system.
     */
    private String getStorageImagePath(EverydayImage image) {
        String path = getStoragePath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return path + File.separator + image.getImageName() + ".jpg";
    }

    /**
     * Called on the main thread. After the change, the five-minute job repeats only while the
     * periodic-time preference is 1. The exact job is moved on through rescheduleExact. An
     * everyday_job run under any other preference is not re-armed.
     */
    private void notifyAndReschedule(Job.Params params) {
        WallpaperChangeBroadcast.changeWallpaperAndNotify(getContext(), false);

        if (AppPreferences.getPeriodicTime(getContext()) == 1 && params.getTag().equalsIgnoreCase("everyday_job")) {
            scheduleEveryday();
        } else if (params.getTag().equalsIgnoreCase("everydayexact_job")) {
            rescheduleExact(params);
        }
    }

    @Override
    protected Job.Result onRunJob(Job.Params params) {
        // The network is checked first; the database lookup and file checks run only when offline.
        boolean success = (isNetworkConnected() || findLocalImageFile(DatabaseManager.getInstance().getNextWallpaper()) != null);

        if (success) {
            // The change is posted to the main looper and SUCCESS is returned without waiting, so
            // a failure inside notifyAndReschedule does not change the job result.
            Handler handler = new Handler(getContext().getMainLooper());
            handler.post(() -> { notifyAndReschedule(params); });
        } else {
            // On failure the exact job is still moved to its next time, and the five-minute job is
            // scheduled as a retry whatever the tag or periodic-time setting.
            if (params.getTag().equalsIgnoreCase("everydayexact_job")) {
                rescheduleExact(params);
            }

            WallpaperUtils.logEvent("Failure Schedule", "Failure Schedule " + params.getFailureCount());
            scheduleEveryday();
        }
        return success ? Job.Result.SUCCESS : Job.Result.FAILURE;
    }

    /**
     * Only an active network in state CONNECTED counts; a null connectivity service or no active
     * network means offline.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null
                    && activeNetwork.getState() == NetworkInfo.State.CONNECTED;
        }
        return false;
    }
}

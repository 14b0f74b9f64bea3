/*
 * Schedules and runs a network-gated job that starts the wallpaper download work when a sync is
 * due. schedule sets a window of one minute to one hour, with the network requirement enforced.
 * onRunJob only posts the due check to the main thread and reports success at once.
 */
package com.telvatro.everydaywallpaper.jobSchduler;

import android.content.Context;
import android.os.Handler;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.telvatro.everydaywallpaper.utils.AppPreferences;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

public class NextWallpaperJob extends Job {

    @Override
    protected Job.Result onRunJob(Job.Params params) {
        // The due check runs later on the main looper, so the result is SUCCESS whether or not a
        // download is enqueued.
        Handler handler = new Handler(getContext().getMainLooper());
        handler.post(this::enqueueDownloadIfSyncDue);
        return Job.Result.SUCCESS;
    }

    private void enqueueDownloadIfSyncDue() {
        if (AppPreferences.isSyncDue(getContext())) {
            WallpaperUtils.enqueueDownloadWork();
        }
    }

    /**
     * The Wi-Fi option asks for an UNMETERED network type; otherwise any connected network is
     * required.
     */
    public static void schedule(Context context) {
        // setUpdateCurrent replaces a pending request with this tag, so repeated calls leave a
        // single job.
        JobRequest.Builder jb = new JobRequest.Builder("everyday_next_wallpaper_network_job")
                .setExecutionWindow(60000L, 3600000L)
                .setRequiredNetworkType(AppPreferences.isRunOnWifi(context) ? JobRequest.NetworkType.UNMETERED : JobRequest.NetworkType.CONNECTED)
                .setRequirementsEnforced(true)
                .setUpdateCurrent(true);

        jb.build().schedule();
    }
}

/*
 * Maps job tags to job classes: both daily tags create DailyWallpaperJob, both next-wallpaper tags
 * create NextWallpaperJob, and any other tag yields null.
 */
package com.telvatro.everydaywallpaper.jobSchduler;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class WallpaperJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        switch (tag) {
            case "everyday_job":
            case "everydayexact_job":
                return new DailyWallpaperJob();
            case "everyday_next_wallpaper_network_job":
            case "everyday_next_wallpaper_job":
                return new NextWallpaperJob();
            default:
                return null;
        }
    }
}

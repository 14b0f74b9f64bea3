/*
 * Refills the next-wallpaper queue by asking the provider chain for random images, with this
 * worker as the callback. Each found image is stored and, while the queue is small, triggers one
 * more request. doWork reports failure if onRequestFailed ran before requestRandomImage returned.
 */
package com.telvatro.everydaywallpaper.work;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.presenter.FavoriteManager;
import com.telvatro.everydaywallpaper.provider.ProviderFactory;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

public class NextWallpapers extends Worker implements FavoriteManager.FavoriteListener {

    private int addedCount = 0;
    private boolean changeFailed;

    public NextWallpapers(final Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public void onImageFound(EverydayImage photo, String tag) {

        DatabaseManager.getInstance().addToNextWallpaper(photo);
        int count = DatabaseManager.getInstance().getNextWallpapersCount();
        // Allows up to five follow-up requests per run, each only while the queue holds 12 or
        // fewer. For example, a queue that reaches 13 stops the chain even when addedCount is 0.
        if (count <= 12 && addedCount < 5) {
            addedCount++;
            WallpaperUtils.logEvent("wm random image added", "wm random image added");
            ProviderFactory.createChain(this).requestRandomImage();
        }

    }

    @Override
    public void onRequestFailed(String errorCode) {

        // Set for every error, including the NoUnique case below, so such a run still ends in
        // failure.
        changeFailed = true;
        // With no unique image and an empty queue, one wallpaper is popped from history instead,
        // and nothing is logged.
        if (errorCode != null && errorCode.equalsIgnoreCase("NoUnique")
                && DatabaseManager.getInstance().getNextWallpapersCount() == 0) {
            DatabaseManager.getInstance().popHistoryWallpaper();
            return;
        }
        WallpaperUtils.logEvent("Unable to change wallpaper", "error wallpaper change" + errorCode);
    }

    @Override
    public Result doWork() {
        // Reset so that counts from an earlier run on this instance do not carry over.
        addedCount = 0;
        changeFailed = false;
        ProviderFactory.createChain(this).requestRandomImage();
        if(changeFailed) {
            return Result.failure();
        }
            return Result.success();
    }

}

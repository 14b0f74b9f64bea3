package com.telvatro.everydaywallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.jobSchduler.DownloadManager;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

public class WallpaperChangeBroadcast extends BroadcastReceiver {
    private static volatile long lastChangeTime;

    /**
     * With no queued image, this falls back to enqueueing wallpaper work. Otherwise it hands the
     * image to the DownloadManager service with action 1 and notifications off.
     */
    private static void startDownloadService(final Context context, final EverydayImage image) {
        if (image == null) {
            WallpaperUtils.enqueueWallpaperWork(false);
        } else {
            final Intent serviceIntent = new Intent(context, DownloadManager.class);
            serviceIntent.putExtra("image", image);
            serviceIntent.putExtra("action", 1);
            serviceIntent.putExtra("extra_noti_enable", false);
            // Grey mode is chosen only when randomInt(100) is a multiple of 8.
            serviceIntent.putExtra("grey_mode", WallpaperUtils.randomInt(100) % 8 == 0);

            // From API 26 a background start must use startForegroundService, and the service then
            // has to call startForeground promptly.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }
    }

    public static void changeWallpaper(final Context context) {
        changeWallpaperAndNotify(context, true);
    }

    public static void changeWallpaperAndNotify(final Context context, final boolean showToast) {
        // Ignore requests that arrive within 3 seconds of the last change.
        if (System.currentTimeMillis() - (lastChangeTime + 3000) < 0L) {
            return;
        }
        lastChangeTime = System.currentTimeMillis();

        if (showToast) {
            Toast.makeText(context, "Changing Wallpaper.....", Toast.LENGTH_LONG).show();
        }

        // Download work is enqueued before the queued wallpaper is popped and passed to the
        // service.
        if (DatabaseManager.getInstance().getNextWallpaper() != null) {
            WallpaperUtils.enqueueDownloadWork();
            startDownloadService(context, DatabaseManager.getInstance().popNextWallpaper());
        } else {
            WallpaperUtils.enqueueWallpaperWork(false);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        changeWallpaper(context);
    }
}

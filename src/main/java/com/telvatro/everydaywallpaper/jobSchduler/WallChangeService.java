/*
 * Applies an image given as a content URI to the device wallpaper. It decodes the bitmap and crops
 * it to the screen width and a height taken from the wallpaper manager or stored screen info. It
 * optionally turns the image grey, then sets it on the home screen, lock screen or both, according
 * to a preference. Success and failure are counted in AppPreferences, and in both cases a download
 * is enqueued when a sync is due.
 */
package com.telvatro.everydaywallpaper.jobSchduler;

import android.app.IntentService;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.telvatro.everydaywallpaper.dataobject.ScreenInfo;
import com.telvatro.everydaywallpaper.utils.AppPreferences;
import com.telvatro.everydaywallpaper.utils.BitmapUtils;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

public class WallChangeService extends IntentService {

    public WallChangeService() {
        super("wall change serv");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            Uri imageUri = intent.getParcelableExtra("uri");
            boolean isGreyModeActivated = intent.getBooleanExtra("greyMode", false);

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            int desiredMinimumHeight = wallpaperManager.getDesiredMinimumHeight();
            int desiredMinimumWidth = wallpaperManager.getDesiredMinimumWidth();
            Log.d("my wallpaper service", desiredMinimumHeight + " wight " + desiredMinimumWidth);
            try {
                Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                ScreenInfo screenInfo = AppPreferences.getScreenInfo();
                int wallpaperType = AppPreferences.getApplyWallpaperType(this);
                int width = screenInfo.getWidth();
                // A desired minimum height under 320 falls back to the stored screen height; for
                // example, a reported 0 uses the screen info height, while 2400 is used as is.
                // Width always comes from screen info.
                int height = desiredMinimumHeight < 320 ? screenInfo.getHeight() : desiredMinimumHeight;

                Bitmap wallpaperBitmap = BitmapUtils.cropToFit(imageBitmap, width, height, wallpaperType);
                // Grey only when the intent asks for it and the user setting allows it.
                if (isGreyModeActivated && AppPreferences.isGrayMode(this)) {
                    wallpaperBitmap = BitmapUtils.toGrayscale(wallpaperBitmap);
                }

                // Choosing home or lock screen needs API 24. Lock-screen type 0 sets the home
                // screen, 1 the lock screen and 2 both; any other value sets nothing but still
                // counts as a success.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    int wallType = AppPreferences.getLockScreenType(this);
                    switch (wallType) {
                        case 0:
                            wallpaperManager.setBitmap(wallpaperBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                            break;
                        case 1:
                            wallpaperManager.setBitmap(wallpaperBitmap, null, true, WallpaperManager.FLAG_LOCK);
                            break;
                        case 2:
                            wallpaperManager.setBitmap(wallpaperBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                            wallpaperManager.setBitmap(wallpaperBitmap, null, true, WallpaperManager.FLAG_LOCK);
                            break;
                    }
                } else {
                    wallpaperManager.setBitmap(wallpaperBitmap);
                }

                AppPreferences.incrementWallpaperSuccessCount(getApplicationContext());
            } catch (Exception e) {
                AppPreferences.incrementWallpaperFailedCount(getApplicationContext());
                e.printStackTrace();
            }

            if (AppPreferences.isSyncDue(this)) {
                WallpaperUtils.enqueueDownloadWork();
            }
        }
    }
}

/*
 * Pops the next queued wallpaper from the database, turns it into a Uri and applies it as the
 * device wallpaper. Featured images are read from the content Uri stored in their caption, and
 * other images come from a local file that WallpaperFileManager returns, downloading it first when
 * needed. The static applyWallpaperImage does the actual work: it decodes the image, fixes EXIF
 * rotation for featured images, crops to the screen, optionally grayscales, sets the home and/or
 * lock wallpaper, then updates the success or failure counters. Only after a successful apply does
 * showAdIfDue advance a stored counter that can open AdActivity on the main thread a second later.
 */
package com.telvatro.everydaywallpaper.work;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telvatro.everydaywallpaper.activity.AdActivity;
import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.NextWallpaperImage;
import com.telvatro.everydaywallpaper.dataobject.ScreenInfo;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.utils.AppPreferences;
import com.telvatro.everydaywallpaper.utils.BitmapUtils;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ApplyImageWallpaper extends Worker {

    private final Context appContext;
    private final Handler handler;


    public ApplyImageWallpaper(final Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        appContext = context;
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * Returns true when the wallpaper was set and false when any Throwable is thrown along the
     * way, including Errors such as OutOfMemoryError from decoding a large image. The failure
     * counter and event log are updated on that path. A null image skips orientation correction.
     */
    public static boolean applyWallpaperImage(Uri path, final Context appContext, boolean greyMode, EverydayImage image) {

        WallpaperManager wallpaperMgr = WallpaperManager.getInstance(appContext);
        try {
            Bitmap myBitmap = MediaStore.Images.Media.getBitmap(appContext.getContentResolver(), path);
            if (image != null && image.isFeatured()) {
                myBitmap = correctOrientation(appContext, image.getCaption(), myBitmap);
            }

            ScreenInfo info = AppPreferences.getScreenInfo();
            int wallpaperType = AppPreferences.getApplyWallpaperType(appContext);
            int wallpaperHeight = info.getHeight();
            // The wallpaper manager's desired height is used only when it is at least 320. For
            // example, 2400 is used as is, while 0 falls back to the stored screen height. The
            // width always comes from the stored screen info.
            int height = wallpaperMgr.getDesiredMinimumHeight();
            if (height >= 320) {
                wallpaperHeight = height;
            }

            Bitmap wallpaperBitmap = BitmapUtils.cropToFit(myBitmap, info.getWidth(), wallpaperHeight, wallpaperType);
            // Grayscale applies only when greyMode is set; doWork sets it about one time in
            // ten.
            if (greyMode && AppPreferences.isGrayMode(appContext)) {
                wallpaperBitmap = BitmapUtils.toGrayscale(wallpaperBitmap);
            }

            // Per-screen flags need API 24 (N). Older devices get one setBitmap call that sets the
            // single system wallpaper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 0 = home screen, 1 = lock screen, 2 = both
                switch (AppPreferences.getLockScreenType(appContext)) {
                    case 0:
                        // A null crop hint uses the whole bitmap, and true allows the wallpaper to
                        // be backed up.
                        wallpaperMgr.setBitmap(wallpaperBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                        break;
                    case 1:
                        wallpaperMgr.setBitmap(wallpaperBitmap, null, true, WallpaperManager.FLAG_LOCK);
                        break;
                    case 2:
                        // For both screens the bitmap is set twice. If the lock call throws, the
                        // home wallpaper has already changed, but the run is still counted as a
                        // failure.
                        wallpaperMgr.setBitmap(wallpaperBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                        wallpaperMgr.setBitmap(wallpaperBitmap, null, true, WallpaperManager.FLAG_LOCK);
                        break;
                }
            } else {
                wallpaperMgr.setBitmap(wallpaperBitmap);
            }

            WallpaperUtils.logEvent("NEW Wallpaper Changed " + Build.VERSION.SDK_INT, "NEW Wallpaper Changed");
            AppPreferences.incrementWallpaperSuccessCount(appContext);

        } catch (Throwable exception) {

            AppPreferences.incrementWallpaperFailedCount(appContext);
            WallpaperUtils.logEvent("NEW Wallpaper FAILED " + Build.VERSION.SDK_INT, "NEW Wallpaper FAILED");
            exception.printStackTrace();
            return false;
        }
        showAdIfDue(appContext);
        return true;
    }

    /**
     * Reads EXIF data again from the Uri in the caption, because the decoded Bitmap carries no
     * orientation tag. If the stream cannot be opened, the bitmap is returned unrotated. Only the
     * three pure rotations are handled, so mirrored orientations and missing tags leave it
     * unchanged.
     */
    private static Bitmap correctOrientation(Context context, String caption, Bitmap bitmap) {
        Uri uri = Uri.parse(caption);

        ExifInterface ei;
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            ei = new ExifInterface(input);
        } catch (IOException io) {
            return bitmap;
        }

        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                bitmap = ApplyImageWallpaper.rotateBitmap(bitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                bitmap = ApplyImageWallpaper.rotateBitmap(bitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                bitmap = ApplyImageWallpaper.rotateBitmap(bitmap, 270);
                break;
        }
        return bitmap;
    }

    /**
     * Returns a new bitmap drawn through a rotation matrix with filtering on. For 90 or 270
     * degrees the sides swap, so a 1080x1920 source becomes 1920x1080.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * The counter is raised before the check. With a frequency of 3, counts 1 and 2 show nothing
     * and count 3 opens the activity. NEW_TASK is needed because an application context, not an
     * activity, starts it, and the one-second delay runs on the main looper.
     */
    private static void showAdIfDue(final Context appContext) {
        int frequency = AppPreferences.getPeriodicFrequency(appContext);
        AppPreferences.incrementAutoMainAddCount(appContext);
        if (AppPreferences.getAutoMainAddCount(appContext) % frequency == 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                Intent intent = new Intent(appContext, AdActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("extra_running", AppController.isRunning());
                intent.putExtra("fromDownload", true);
                appContext.startActivity(intent);
            }, 1000);
        }
    }

    /**
     * The image is added to history before the apply attempt, so a failed apply still leaves it in
     * history. The result is failure when the queue is empty or the apply fails, and success
     * otherwise.
     */
    @Override
    public Result doWork() {

        boolean isRandom = WallpaperUtils.randomInt(100) % 10 == 0;
        NextWallpaperImage image = DatabaseManager.getInstance().popNextWallpaper();
        if (image == null) {
            WallpaperUtils.logEvent("Images APPLIED failed", "Because mo next image scheduled");
            return Result.failure();
        }

        Uri path;

        if (image.isFeatured()) {
            path = WallpaperUtils.parseUri(image.getCaption());
        } else {
            File existing = WallpaperFileManager.getInstance().downloadImage(image, appContext);
            path = Uri.fromFile(existing);
        }
        WallpaperUtils.logEvent("WM Wallpaper Changed " + Build.VERSION.SDK_INT, "WM Wallpaper Changed");
        DatabaseManager.getInstance().addToHistory(image);
        boolean applied = applyWallpaperImage(path, appContext, isRandom, image);
        if (!applied) {
            return Result.failure();
        }
        return Result.success();
    }

}

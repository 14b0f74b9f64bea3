/*
 * Changes the wallpaper on a one-tap trigger or automatically. The automatic path pops the next
 * queued wallpaper, if any, and starts DownloadManager with it, then asks the provider chain for
 * another random image. Results return through the FavoriteListener callbacks: these refill the
 * queue and, when nothing was queued at first, call changeWallpaper again with the new image. The
 * one-tap path only shows a wait toast and enqueues wallpaper work. triggerSource, retryCount and
 * hasNextWallpaper carry state from the intent handler into these callbacks.
 */
package com.telvatro.everydaywallpaper.jobSchduler;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.presenter.FavoriteManager;
import com.telvatro.everydaywallpaper.provider.ProviderFactory;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

public class OneTapService extends IntentService implements FavoriteManager.FavoriteListener {
    private String triggerSource;
    /**
     * Counts the extra random-image requests made to top up the queue; onImageFound stops asking
     * once it reaches 5.
     */
    private int retryCount;
    /**
     * Whether a queued wallpaper existed at the last changeWallpaper call; when false, the next
     * found image is applied straight away.
     */
    private boolean hasNextWallpaper;
    // Ignores further triggers for a few seconds after one has been handled
    private static boolean isHandlingIntent = false;

    public OneTapService() {
        super("Wallpaper intent service");
    }

    /**
     * Starts DownloadManager with action 1 and its notification off. Grey mode is set when
     * randomInt(100) % 8 is zero, for example for 16 or 96.
     */
    private void startDownload(EverydayImage image) {
        Intent intent = new Intent(getApplicationContext(), DownloadManager.class); // Build the intent for the service
        intent.putExtra("image", image);
        intent.putExtra("action", 1);
        intent.putExtra("extra_noti_enable", false);
        boolean grayMode = WallpaperUtils.randomInt(100) % 8 == 0;
        intent.putExtra("grey_mode", grayMode);
        // From Android O, a service started from the background must go through
        // startForegroundService.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * hasNextWallpaper is set before popping so the callbacks know whether this call already
     * changed the wallpaper. A random image is requested even when the queue was empty, and its
     * result drives what follows.
     */
    private void changeWallpaper() {
        hasNextWallpaper = DatabaseManager.getInstance().getNextWallpapersCount() > 0;
        if(hasNextWallpaper) {
            startDownload(DatabaseManager.getInstance().popNextWallpaper());
            WallpaperUtils.logEvent(triggerSource + " Wallpaper changed", "wallpaper change");
        }
        ProviderFactory.createChain(OneTapService.this).requestRandomImage(); // Download new image
    }

    private void showPleaseWaitToast() {
        Toast.makeText(getApplicationContext(), R.string.msg_please_wait, Toast.LENGTH_SHORT).show();
    }

    private void postPleaseWaitToast() {
        Handler handler = new Handler(getMainLooper());
        handler.post(this::showPleaseWaitToast);
    }

    @Override
    public void onImageFound(EverydayImage image, String message) {
        // Each found image is queued first. If nothing was applied yet, changeWallpaper pops and
        // applies from the queue and requests one more image. Otherwise requests continue until
        // the queue holds 12 or 5 extra requests were made.
        DatabaseManager.getInstance().addToNextWallpaper(image);
        if(!hasNextWallpaper) {
            changeWallpaper();
        } else if(DatabaseManager.getInstance().getNextWallpapersCount() < 12 && retryCount < 5){
            retryCount += 1;
            ProviderFactory.createChain(OneTapService.this).requestRandomImage(); // Download new image
        }
    }

    @Override
    public void onRequestFailed(String message) {
        // A "NoUnique" failure with an empty queue calls popHistoryWallpaper, then retries
        // changeWallpaper if nothing was applied yet; any other failure is only logged.
        if (message != null && message.equalsIgnoreCase("NoUnique")
                && DatabaseManager.getInstance().getNextWallpapersCount() == 0) {
            DatabaseManager.getInstance().popHistoryWallpaper();
            if (!hasNextWallpaper) {
                changeWallpaper();
            }
        } else {
            Log.d("random image requested", "ERROR " + "");
            WallpaperUtils.logEvent("Unable to change wallpaper", "error wallpaper change " + message);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The static guard spans service instances: triggers within 3000 ms of a handled one are
        // dropped. The reset is posted to the main looper because this method runs on the
        // service's worker thread.
        if (isHandlingIntent) {
            return;
        }

        isHandlingIntent = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                isHandlingIntent = false;
            }
        }, 3000);

        triggerSource = "Automatically";
        if (intent.hasExtra("onetap")) {
            triggerSource = "One Tap";
            // The toast is posted to the main looper because Toast needs a looper thread, and this
            // worker thread has none.
            postPleaseWaitToast();
            WallpaperUtils.enqueueWallpaperWork(false);
        } else {
            changeWallpaper();
        }
    }
}

/*
 * A started Android service that applies, saves or shares one wallpaper image, and downloads the
 * image first when no local copy exists. onStartCommand reads the image and the action from the
 * intent: 1 applies it as wallpaper, 2 saves it to the app's folder on external storage, and 3
 * shares it. A featured image is used straight from its caption URI, and an existing saved or
 * cached file is reused; otherwise a ThinDownloadManager request is built and either started or
 * added to downloadQueue. The request hashCode keys downloadInfos and totalSizeTexts, which is how
 * listener callbacks find their image and settings again. Work that follows runs on
 * WallpaperExecutor, and continueQueue then posts back to the main thread for the next request
 * until the queue is empty and the service stops itself.
 */
package com.telvatro.everydaywallpaper.jobSchduler;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.unsplash.UnsplashImageData;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.utils.UriFileUtils;
import com.telvatro.everydaywallpaper.utils.AppPreferences;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;
import com.telvatro.everydaywallpaper.work.ApplyImageWallpaper;
import com.telvatro.everydaywallpaper.work.WallpaperExecutor;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * Implementing DownloadStatusListenerV1 lets every request built in onStartCommand report
 * progress, completion and failure back to this instance.
 */
public class DownloadManager extends Service implements DownloadStatusListenerV1 {

    private ThinDownloadManager downloader;
    /**
     * Created by the first download in onStartCommand, which is started directly and never
     * enqueued. While it is null, continueQueue stops the service instead of polling.
     */
    private Queue<DownloadRequest> downloadQueue;
    private NotificationManager notificationManager;
    /**
     * Shared across methods: each show* method and onDownloadFailed replaces it, and
     * updateNotification posts whatever it holds at that moment.
     */
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Every progress broadcast sets this, so any status message also restarts the 1500 ms throttle
     * in onProgress().
     */
    private long lastProgressTime;
    /**
     * Keyed by DownloadRequest.hashCode(). An entry is put before its request reaches the
     * downloader, and this class never removes one.
     */
    public SparseArray<DownloadInfo> downloadInfos;
    /**
     * Holds the formatted total size per request, so onProgress formats totalBytes only on the
     * first update it lets through.
     */
    public SparseArray<String> totalSizeTexts;
    private EverydayImage currentImage;
    /**
     * Set from the latest start intent and defaulting to 1. Queued downloads read their own action
     * from DownloadInfo instead.
     */
    private int action;
    /**
     * performAction passes this field to ApplyImageWallpaper, so the grey setting of the latest
     * intent applies even to a download that was queued earlier.
     */
    private boolean greyMode;
    private boolean notificationsEnabled = true;
    /** Downloads handed to the downloader that have not yet completed or failed. */
    private int runningDownloads;
    /**
     * Bound to the main looper. continueQueue is also called from WallpaperExecutor threads and
     * uses this handler to move the next start back onto the main thread.
     */
    Handler mainHandler;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Runs on WallpaperExecutor after onDownloadComplete has renamed the file. It performs the
     * action on the final file, leaves foreground state, and then lets the queue move on.
     */
    private void finishDownload(DownloadInfo info, File file, Uri fileUri, DownloadRequest request) {
        performAction(info.getImage(), info.getAction(), Uri.fromFile(file),info.isNotificationsEnabled());
        stopForeground(true);
        if (info.isNotificationsEnabled() && info.getAction() == 2) {
            // showDownloadCompleteNotification only fills notificationBuilder; the next line posts
            // it under the request hashCode, the same id used by the progress notification.
            showDownloadCompleteNotification(info.getImage().getTitle(), fileUri);
            updateNotification(request.hashCode());
        }
        continueQueue();
    }

    /**
     * Handles featured images, which are never downloaded: the caption is parsed into the source
     * URI. With notifications on, the status text is broadcast twice, first with showUpdate true
     * and then false.
     */
    private void applyCurrentImage(EverydayImage currentImage, int action, boolean notificationsEnabled) {
        sendProgressBroadcast(getString(R.string.status_please_wait), true);
        performAction(currentImage, action, WallpaperUtils.parseUri(currentImage.getCaption()),notificationsEnabled);
        if (notificationsEnabled) {
            sendProgressBroadcast(getStatusText(action), true);
            sendProgressBroadcast(getStatusText(action), false);
        }
        stopForeground(true);
        continueQueue();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadInfos = new SparseArray<>();
        totalSizeTexts = new SparseArray<>();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        downloader = new ThinDownloadManager();
        mainHandler = new Handler(getMainLooper());
    }

    private void processNextDownload() {
        // While a download runs, its own completion or failure takes the next request.
        if (runningDownloads > 0) return;
        // Reached only when nothing is running. poll() returns null on an empty queue, and
        // startDownloadTask then stops the service.
        startDownloadTask(downloadQueue.poll());
    }


    /**
     * Failures are logged and not thrown, so callers go on as if the copy had succeeded.
     */
    private void copyFile(String inputPath, String outputPath) {

        InputStream in;
        OutputStream out;
        try {
            File outputFile = new File(getStorageDirPath());
            if (!outputFile.exists()) {
                if (outputFile.mkdirs()) {
                    return;
                }
            }
            in = new FileInputStream(inputPath);
            out = new FileOutputStream(outputPath);

            // Copies 1024 bytes at a time; the last read may return fewer, which is why only read
            // bytes are written.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    /**
     * Dispatches on action: 1 applies the wallpaper and records it in history, 2 asks the media
     * scanner to index the file as JPEG, and 3 shares it. Any other value does nothing.
     */
    private void performAction(EverydayImage everydayImage, int action, Uri destinationUri,boolean notificationEnable) {
        Log.d("Download Manager", "performAction() called with: everydayImage = [" + everydayImage + "], action = [" + action + "], destinationUri = [" + destinationUri + "]");
        switch (action) {
            case 1:
                ApplyImageWallpaper.applyWallpaperImage(destinationUri, this,greyMode,everydayImage);
                DatabaseManager.getInstance().addToHistory(everydayImage);
                break;
            case 2:
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{destinationUri.getPath()}, new String[]{"image/jpeg"}, null);
                break;
            case 3:
                // A featured image is first copied into one fixed cache file, so the share can
                // point at a plain path. If the copy throws IOException, the original URI is
                // shared instead.
                if (everydayImage.isFeatured()) {
                    File sharedFile = new File(getCacheDirPath() + File.separator + "temp_everyday_share_image.jpg");
                    try {
                        // UriFileUtils.getFilePath turns the URI into a file path for
                        // copyFileChannel.
                        copyFileChannel(new File(UriFileUtils.getFilePath(this,destinationUri)), sharedFile);
                        destinationUri = Uri.parse(sharedFile.getPath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // shareImage uses only uri.getPath(), so destinationUri must carry a file-system
                // path.
                shareImage(everydayImage.getTitle(), destinationUri);
                break;
        }
    }

    /**
     * Posting to the main handler runs the next job on the main thread even when this is called
     * from the executor. While a download is still running nothing is taken: its own callback
     * continues the queue. Otherwise poll() returns null on an empty queue, and startDownloadTask
     * then stops the service.
     */
    private void continueQueue() {
        if (downloadQueue != null) {
            mainHandler.post(this::processNextDownload);
        } else {
            // A null queue means no download was ever started by this instance, so there is
            // nothing to continue.
            stopSelf();
        }
    }

    /**
     * Receivers get the text in "message" and the flag in "showUpdate"; LocalBroadcastManager
     * keeps the broadcast inside this app's process.
     */
    private void sendProgressBroadcast(String message, boolean showUpdate) {
        lastProgressTime = System.currentTimeMillis();
        Intent intent = new Intent("downloadingProgress");
        intent.putExtra("message", message);
        intent.putExtra("showUpdate", showUpdate);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /*
     *  Start foreground service with notification that has close button
     * */

    private void showForegroundNotification(int notificationID, EverydayImage everydayImage, int action) {
        // The Cancel button starts this service again with action "close" and the id. Request code
        // 0 with FLAG_UPDATE_CURRENT makes every such PendingIntent share one slot, so the newest
        // id replaces the extras of earlier ones.
        notificationBuilder = new NotificationCompat.Builder(this, "NEW_FOREGROUND_NOTI_NEW");
        notificationBuilder.setContentTitle(everydayImage.getTitle());
        notificationBuilder.setContentText(getActionMessage(action));
        notificationBuilder.setSmallIcon(getNotificationIcon());
        Intent intent = new Intent(this, DownloadManager.class);
        intent.setAction("close");
        intent.putExtra("notificationId", notificationID);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Cancel", pendingIntent);
        startForeground(notificationID, notificationBuilder.build());
    }

    /**
     * notificationId is the downloader's id and goes into the Cancel intent. The foreground
     * notification itself is posted under info.getId(), the request hashCode, so onProgress
     * updates keyed by that hashCode replace this same notification.
     */
    private void showDownloadNotification(int notificationId, DownloadInfo info) {
        notificationBuilder = new NotificationCompat.Builder(this, "NEW_FOREGROUND_NOTI_NEW");
        notificationBuilder.setContentTitle(info.getImage().getTitle());
        notificationBuilder.setContentText(getActionMessage(info.getAction()));
        if (info.isNotificationsEnabled()) {
            notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        } else {
            notificationBuilder.setSmallIcon(getNotificationIcon());
        }
        Intent intent = new Intent(this, DownloadManager.class);
        intent.setAction("close");
        intent.putExtra("notificationId", notificationId);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Cancel", pendingIntent);
        startForeground(info.getId(), notificationBuilder.build());
    }

    /**
     * Posts the current builder under the given id, so a builder must have been set before this is
     * called.
     */
    private void updateNotification(int notificationId) {
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /*
     *    share image
     * */

    private void shareImage(String title, Uri uri) {
        // The FileProvider authority is the package name plus ".provider" and must match a
        // provider declared for the app. The read grant lets the chosen app open the content URI.
        // FLAG_ACTIVITY_NEW_TASK is required because the chooser is started from a Service
        // context.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "Everyday wallpaper " + title);
        share.putExtra(Intent.EXTRA_TEXT, "\n -- via Everyday wallpaper (Download app from https://app.example/everyday )");
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+".provider",
                new File(uri.getPath())));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(share, "Share images to..");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chooser);
    }


    /**
     *    Start downloading file
     */

    private void startDownloadTask(DownloadRequest request) {
        // A null request means poll() found the queue empty, so the service ends here.
        if (request == null) {
            stopSelf();
            return;
        }

        // onStartCommand put this entry under the same hashCode before the request was started or
        // queued.
        DownloadInfo downloadInfo = downloadInfos.get(request.hashCode());
        // If a saved or cached copy exists, tryUseExistingFile has already started work on it and
        // no download is added.
        if (!tryUseExistingFile(downloadInfo.getImage(), downloadInfo.getAction(), downloadInfo.isNotificationsEnabled())) {
            // When isReleased() reports true, a fresh ThinDownloadManager replaces the current one
            // before the request is handed over.
            if (downloader.isReleased()) {
                downloader = new ThinDownloadManager();
            }
            // The id returned here is the one the Cancel button later hands to downloader.cancel.
            int notificationId = downloader.add(request);
            // processNextDownload waits until onDownloadComplete or onDownloadFailed decrements
            // this back to zero.
            runningDownloads++;

            showDownloadNotification(notificationId, downloadInfo);
        }
    }

    /**
     * Any exception while pruning is ignored, so cache cleanup never fails the caller.
     */
    public static void clearExternalCache(Context context) {
        try {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null && cacheDir.isDirectory()) {
                deleteOldFiles(cacheDir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes only plain files directly inside dir that are older than three days, leaves
     * subdirectories alone, and always returns true.
     */
    public static boolean deleteOldFiles(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                File file = new File(dir, children[i]);
                // 3 * 24 * 3600 * 1000 is 259,200,000 ms, which still fits in an int before it is
                // compared with the long difference.
                boolean isOldFile = !file.isDirectory() && (System.currentTimeMillis() - file.lastModified()) > 3 * 24 * 3600 * 1000;
                if (isOldFile) {
                    file.delete();
                }
            }
        }
        return true;
    }

    /**
     * The saved copy wins over the cache copy. getSavedPath also creates the storage folder as a
     * side effect.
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

    /**
     * Returns true whenever a file was found, after starting the work on it under foreground id
     * 1183; false tells the caller it must download.
     */
    private boolean tryUseExistingFile(EverydayImage everydayImage, int action, boolean showNotification) {
        File existingFile = findExistingFile(everydayImage);
        if (existingFile != null) {
            showForegroundNotification(1183, everydayImage, action);

            if (action == 2) {

                // Only paths under getStorageDirPath contain the app name, so a miss means the
                // cache copy was found and must be copied into the saved folder first.
                if (!existingFile.getAbsolutePath().contains(getString(R.string.app_name))) {
                    Uri resultUri = Uri.parse(getSavedPath(everydayImage));
                    sendProgressBroadcast(getString(R.string.status_downloading), true);
                    copyFile(getCachePath(everydayImage), getSavedPath(everydayImage));
                    sendProgressBroadcast(getStatusText(action), false);
                    // onImageDownloaded runs the save action and posts the completion notification
                    // off the main thread.
                    WallpaperExecutor.getInstance().executor.execute(() -> {
                        onImageDownloaded(everydayImage, resultUri, showNotification);
                    });
                } else {
                    sendProgressBroadcast(getString(R.string.status_downloading), true);
                    sendProgressBroadcast(getString(R.string.status_already_downloaded), false);
                    stopForeground(true);
                    continueQueue();
                }
            } else {
                // Apply and share use the found file directly on WallpaperExecutor.
                WallpaperExecutor.getInstance().executor.execute(() -> applyExistingFile(everydayImage, action,existingFile, showNotification));
            }
        }
        return existingFile != null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gets no work here and is passed on to super.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // On Android O and later, channels must exist before any notification in this method is
        // posted.
        createNotificationChannels();
        // These are read from every intent, so a Cancel intent, which carries neither extra, sets
        // them to true and false.
        notificationsEnabled = intent.getBooleanExtra("extra_noti_enable", true);
        greyMode = intent.getBooleanExtra("grey_mode", false);
        String action = intent.getAction();
        // "close" comes from the Cancel button. The download with that id is stopped; its failure
        // callback (1008) then starts the next queued request.
        if ("close".equals(action)) {
            if (!downloader.isReleased()) {
                downloader.cancel(intent.getIntExtra("notificationId", 0));
            }
        } else {
            this.action = intent.getIntExtra("action", 1);
            AppPreferences.incrementRateCount(this);
            currentImage = intent.getParcelableExtra("image");
            // Featured images are never downloaded. The values are copied into locals so the
            // executor task keeps this intent's settings even if a later intent changes the
            // fields.
            if (currentImage.isFeatured()) {
                showForegroundNotification(1283, currentImage, this.action);
                EverydayImage image = currentImage;
                int imageAction = this.action;
                boolean notify = notificationsEnabled;
                WallpaperExecutor.getInstance().executor.execute(() -> applyCurrentImage(image, imageAction, notify));
            } else if (!tryUseExistingFile(currentImage, this.action, notificationsEnabled)) {
                // With no URL there is nothing to download; if a queue exists, the next request is
                // tried.
                if (currentImage.getUrl() == null) {
                    if (downloadQueue != null) {
                        processNextDownload();
                    }
                } else {
                    // Images of this type also get a separate tracking request before the download
                    // starts.
                    if (currentImage instanceof UnsplashImageData) {
                        trackUnsplashDownload(currentImage.getDownloadUrl());
                    }
                    Uri uri = Uri.parse(currentImage.getUrl());
                    // The file is written under an "_undownloaded" suffix and renamed in onDownloadComplete() on
                    // success, so findExistingFile never sees a partly written image.
                    Uri filePath = Uri.parse(getTargetPath(currentImage, this.action) + "_undownloaded");
                    DownloadRequest request = new DownloadRequest(uri);
                    request.setRetryPolicy(new DefaultRetryPolicy());
                    request.setDestinationURI(filePath);
                    request.setPriority(DownloadRequest.Priority.HIGH);
                    request.setStatusListener(this);
                    // DownloadInfo keeps the settings of this request, so callbacks do not depend
                    // on fields that later intents overwrite.
                    DownloadInfo info = new DownloadInfo(currentImage, notificationsEnabled, greyMode, request.hashCode(), this.action);
                    downloadInfos.put(request.hashCode(), info);
                    // Once a queue exists, new requests wait in it. The first request creates the
                    // queue and starts at once without being enqueued.
                    if (downloadQueue != null) {
                        downloadQueue.add(request);
                        sendProgressBroadcast("Added in a queue!", true);
                    } else {
                        downloadQueue = new PriorityQueue<>();
                        startDownloadTask(request);
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void trackUnsplashDownload(String downloadUrl) {
        // Empty or null URLs are skipped.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        // Adds client_id as the first query parameter with "?" or as a further one with "&",
        // depending on whether the URL already holds a "?". Responses and errors are ignored.
        String url = downloadUrl + (downloadUrl.contains("?") ? "&" : "?") + "client_id=YOUR_UNSPLASH_ACCESS_KEY";
        StringRequest myReq = new StringRequest(Request.Method.GET, url, response -> {
        }, error -> {
        });
        AppController.getInstance().addToRequestQueue(myReq);

    }

    private String getCachePath(EverydayImage image) {
        // For example, identifier "abc" gives "<external cache>/abc.jpg".
        return getCacheDirPath() + File.separator + image.getIdentifier() + ".jpg";
    }

    private String getActionMessage(int action) {
        String message = "";
        switch (action) {
            case 1:
                message = getString(R.string.status_changing_wallpaper);
                break;
            case 2:
                message = getString(R.string.status_downloading);
                break;
            case 3:
                message = getString(R.string.status_sharing);
                break;
        }
        return message;
    }

    private String getTargetPath(EverydayImage image, int action) {
        // Saves are written straight into the app's storage folder; apply and share download into
        // the cache.
        if (action == 2) {
            return getSavedPath(image);
        }
        return getCachePath(image);
    }

    private String getCacheDirPath() {
        return getExternalCacheDir() == null ? "" : getExternalCacheDir().toString();
    }

    private String getStorageDirPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getString(R.string.app_name);
    }

    /**
     * Creates the folder with mkdir, one level only, on each call where it is missing.
     */
    private String getSavedPath(EverydayImage image) {
        String path = getStorageDirPath();
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdir();
        }
        return path + File.separator + image.getIdentifier() + ".jpg";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Download Manager", "onDestroy() called releasing download manager");
        // Cancels whatever is still downloading and releases the downloader, then removes cache
        // files older than three days.
        downloader.cancelAll();
        downloader.release();
        clearExternalCache(this);
    }


    /**
     * Looks up the MediaStore row whose DATA column equals the absolute path and returns its
     * content URI. If there is no row and the file exists, it inserts one; if the file is missing,
     * it returns null.
     */
    public static Uri getMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id + "");
        } else {
            if (cursor != null) cursor.close();
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Only builds the notification; callers post it with updateNotification. Tapping it opens the
     * image via ACTION_VIEW on its MediaStore URI.
     */
    private void showDownloadCompleteNotification(String title, Uri fileUri) {
        notificationBuilder = new NotificationCompat.Builder(this, "NEW_DOWNLOAD_CHANNEL_ID_NEW");
        String message = "Download complete";
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(getMediaUri(this, new File(fileUri.getPath())), "image/*");
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setOngoing(false);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
    }

    // Creating channel on oreo and later
    private void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Each channel is created only when the lookup finds it missing. Both channels are
            // silent.
            if (mNotificationManager != null && (mNotificationManager.getNotificationChannel("NEW_FOREGROUND_NOTI_NEW") == null)) {
                String CHANNEL_ID = "NEW_FOREGROUND_NOTI_NEW";
                String CHANNEL_NAME = "Download New Wallpapers";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel =
                        new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                // Configure the notification channel.
                notificationChannel.setSound(null, null);
                notificationChannel.setDescription("Information about new wallpapers");
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            if (mNotificationManager != null && (mNotificationManager.getNotificationChannel("NEW_DOWNLOAD_CHANNEL_ID_NEW") == null)) {
                String CHANNEL_ID = "NEW_DOWNLOAD_CHANNEL_ID_NEW";
                String CHANNEL_NAME = "Download Completed Notification";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel =
                        new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                // Configure the notification channel.
                notificationChannel.setSound(null, null);
                notificationChannel.setDescription("Information about download wallpapers");
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    private int getNotificationIcon() {
        // API 19 and below get a different drawable than newer versions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return R.drawable.ic_autorenew;
        } else {
            return R.drawable.ic_autorenew_svg;
        }
    }

    private String getStatusText(int action) {
        String message = "";
        switch (action) {
            case 1:
                message = getString(R.string.status_set_sucessfully);
                break;
            case 2:
                message = getString(R.string.status_download_done);
                break;
            case 3:
                message = getString(R.string.status_sharing);
                break;
        }
        return message;
    }

    @Override
    public void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage) {
        // Decremented first, so processNextDownload may start the next request once continueQueue
        // posts it.
        runningDownloads--;
        DownloadInfo info = downloadInfos.get(request.hashCode());
        String message = "";
        // Code 1008 gets the cancellation message; every other code gets the retry message.
        if (errorCode == 1008) {
            message = "Download cancelled";
        } else {
            message = "Unable to proceed Please try again later!";
        }
        stopForeground(true);
        if (info.isNotificationsEnabled()) {
            notificationBuilder = new NotificationCompat.Builder(this, "NEW_FOREGROUND_NOTI_NEW");
            notificationBuilder.setContentTitle(info.getImage().getTitle());
            notificationBuilder.setContentText(message);
            notificationBuilder.setSmallIcon(android.R.drawable.stat_notify_error);
            notificationBuilder.setOngoing(false);
            // Posted under the request hashCode, the same id as the download's progress
            // notification.
            updateNotification(request.hashCode());
            sendProgressBroadcast(message, false);
        }
        continueQueue();
    }

    @Override
    public void onDownloadComplete(DownloadRequest request) {
        runningDownloads--;
        File filePath = new File(request.getDestinationURI().getPath());
        // Removing the suffix turns ".../abc.jpg_undownloaded" into ".../abc.jpg", the path
        // findExistingFile checks.
        File newFileLocation = new File(request.getDestinationURI().getPath().replace("_undownloaded", ""));
        filePath.renameTo(newFileLocation);
        Uri fileUri = Uri.parse(newFileLocation.getPath());
        DownloadInfo info = downloadInfos.get(request.hashCode());
        if (info.isNotificationsEnabled()) {
            sendProgressBroadcast(getStatusText(info.getAction()), false);
        }
        // Later steps such as applying the wallpaper, scanning or sharing run on WallpaperExecutor
        // rather than in this callback.
        WallpaperExecutor.getInstance().executor.execute(() -> finishDownload(info, newFileLocation, fileUri, request));
    }

    @Override
    public void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress) {
        // At most one update per 1500 ms passes. Because sendProgressBroadcast resets the timer, a
        // status broadcast also delays the next update.
        if (System.currentTimeMillis() - lastProgressTime < 1500) {
            return;
        }
        DownloadInfo info = downloadInfos.get(request.hashCode());
        if (info.isNotificationsEnabled()) {
            if (totalSizeTexts.get(request.hashCode()) == null) {
                totalSizeTexts.put(request.hashCode(), formatFileSize(totalBytes));
            }
            String progressText = formatFileSize(downloadedBytes) + "/" + totalSizeTexts.get(request.hashCode());
            // At 100% the notification bar is left as it is, since completion replaces it; the
            // broadcast is still sent.
            if (progress != 100) {
                notificationBuilder.setProgress(100, progress, false);
                notificationBuilder.setContentText(progressText + " (" + progress + "%)");
                updateNotification(request.hashCode());
            }
            sendProgressBroadcast("Downloading...  " + progress + "% ( " + progressText + " )", true);

        }
    }

    /**
     * Copies the whole file in one transferTo call, and any IOException reaches the caller.
     */
    public void copyFileChannel(File sourceFile, File destFile) throws IOException {
        FileInputStream in = new FileInputStream(sourceFile);
        FileOutputStream out = new FileOutputStream(destFile);

        FileChannel source = in.getChannel();
        FileChannel destination = out.getChannel();

        source.transferTo(0, source.size(), destination);
        in.close();
        out.close();
    }


    /**
     * exp is the whole power of 1024 and picks the unit letter; e.g. 5,000,000 gives ln ratio
     * 2.22, so exp is 2, unit "M" and 5,000,000/1,048,576 is shown as "4.8 MB". Values under 1024
     * are shown in plain bytes.
     */
    public static String formatFileSize(long size) {
        if (size < 1024)
            return size + " B";
        final String units = "KMGTPE";
        int exp = (int) (Math.log(size) / Math.log(1024));
        String unit = units.charAt(exp - 1) + "";
        return String.format(Locale.ENGLISH, "%.1f %sB", size / Math.pow(1024, exp), unit);
    }


    /**
     * Completes a save made by copying the cache copy. The notification is posted under
     * image.hashCode(), whatever the value of shouldNotify.
     */
    private void onImageDownloaded(EverydayImage image, Uri uri, boolean shouldNotify) {
        performAction(image, 2, uri,shouldNotify);
        stopForeground(true);
        showDownloadCompleteNotification(image.getTitle(), uri);
        updateNotification(image.hashCode());
        continueQueue();
    }

    /**
     * Works like applyCurrentImage, but the source is a file already found on disk.
     */
    private void applyExistingFile(EverydayImage image, int action,File file, boolean shouldNotify) {
        sendProgressBroadcast(getString(R.string.status_please_wait), true);
        performAction(image, action, Uri.fromFile(file),shouldNotify);
        if (shouldNotify) {
            sendProgressBroadcast(getStatusText(action), true);
            sendProgressBroadcast(getStatusText(action), false);
        }
        stopForeground(true);
        continueQueue();
    }
}

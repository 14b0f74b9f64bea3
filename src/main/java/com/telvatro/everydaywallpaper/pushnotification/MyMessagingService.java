/*
 * Receives Firebase data messages and handles only those with everyNoti set to "yes". When
 * showImage is not "1", the url and gallery id are saved as a PushNotification. When noti is "1",
 * an image notification is shown if showImage is also "1", otherwise a text notification. Both
 * kinds use channel PUSH_NOTI and id 178, so a newer one replaces the one shown, and tapping
 * either opens HomeActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.telvatro.everydaywallpaper.pushnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.activity.HomeActivity;
import com.telvatro.everydaywallpaper.dataobject.PushNotification;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.utils.BitmapUtils;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MyMessagingService extends FirebaseMessagingService {
    /**
     * The downloaded bitmap serves as both the large icon and the expanded picture; it is null
     * when the download failed.
     */
    private void showImageNotification(String title, Bitmap bitmap) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent be sent only once; the text notification uses the
        // same request code 2.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "PUSH_NOTI")
                        .setLargeIcon(bitmap)
                        .setSmallIcon(R.drawable.sili)
                        .setContentTitle(getNotificationText(title))
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 178 is shared with the text notification, so each new push replaces the
        // notification already shown.
        notificationManager.notify(178, notificationBuilder.build());
    }

    private void createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // The channel is created only when it is missing, so later messages skip this step.
            // Channels exist only from Android O.
            if (notificationManager != null && notificationManager.getNotificationChannel("PUSH_NOTI") == null) {
                NotificationChannel channel = new NotificationChannel("PUSH_NOTI", "New Wallpapers", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("Information about new wallpapers");
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    private CharSequence getNotificationText(String msg) {
        // Falls back to a fixed message when the text is null or empty.
        return TextUtils.isEmpty(msg) ? "New wallpapers added.Check out new wallpapers" : msg;
    }

    // The method that displays the received message
    private void showTextNotification(String message) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "PUSH_NOTI")
                        .setSmallIcon(R.drawable.sili)
                        .setContentTitle(getNotificationText(message))
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(178, notificationBuilder.build());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // Messages without everyNoti equal to "yes" (any case) are ignored entirely, logging
        // included.
        if (data.get("everyNoti") != null && data.get("everyNoti").equalsIgnoreCase("yes")) {
            String url = data.get("url");
            String galleryId = data.get("gId");
            // Image pushes (showImage "1") are not stored; all others are saved with their url and
            // gallery id.
            if (!WallpaperUtils.nullToEmpty(data.get("showImage")).equalsIgnoreCase("1")) {
                final PushNotification pushNotification = new PushNotification();
                pushNotification.setImageUrl(url);
                pushNotification.setGalleryId(galleryId);
                DatabaseManager.getInstance().pushNotification(pushNotification);
            }
            try {
                url.substring(url.lastIndexOf("/"));
            } catch (Exception e) {

            }
            // On Android O and later the channel must exist before notify, or the notification is
            // not shown.
            createNotificationChannel();
            if (WallpaperUtils.nullToEmpty(data.get("noti")).equalsIgnoreCase("1")) {
                // The image is downloaded here before the notification is built, and the
                // notification waits for the download to finish.
                if (WallpaperUtils.nullToEmpty(data.get("showImage")).equalsIgnoreCase("1"))
                    showImageNotification(data.get("message"), downloadBitmap(url));
                else {
                    showTextNotification(data.get("message"));
                }
            }

            WallpaperUtils.logEvent("Notification", "Notification Received");
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    /**
     * Opens a URL connection, decodes the response stream and crops the image to 512×256 with mode
     * 1 via BitmapUtils.cropToFit. Any exception, including one from a null or malformed url,
     * returns null.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            // The stream is closed and the connection let go on success and on failure alike.
            try (InputStream in = connection.getInputStream()) {
                Bitmap b = BitmapFactory.decodeStream(in);
                return BitmapUtils.cropToFit(b, 512, 256, 1);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Static helpers for scheduling wallpaper background work, opening outside apps, logging analytics
 * and showing three dialogs. The settings dialog stores a spinner position and a Wi-Fi flag in
 * AppPreferences, then calls resetSchedule. resetSchedule cancels all JobManager and WorkManager
 * work and, unless the position is 0, passes intervalSeconds[position] to scheduleWallpaperWork.
 * That method enqueues three unique periodic works plus an immediate one-time run through
 * enqueueWallpaperWork; rescheduleAll then recreates the exact daily jobs from TimeDataCache. Two
 * private static fields, a lazily created Random and an image list set through setImages, are
 * shared by every caller in the process.
 */
package com.telvatro.everydaywallpaper.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.evernote.android.job.JobManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.Photo;
import com.telvatro.everydaywallpaper.dataobject.TimeModel;
import com.telvatro.everydaywallpaper.jobSchduler.DailyWallpaperJob;
import com.telvatro.everydaywallpaper.work.ApplyImageWallpaper;
import com.telvatro.everydaywallpaper.work.DownloadImageWorker;
import com.telvatro.everydaywallpaper.work.NextWallpapers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Every member is static, so callers never create an instance.
 */
public class WallpaperUtils {
    /**
     * One hour in seconds; the longer intervals in intervalSeconds are multiples of it.
     */
    public static long defaultInterval = 60 * 60;
    /**
     * Has no OFF entry, so label i here matches intervalSeconds[i + 1].
     */
    public static final String[] intervalLabels = new String[]{"5 Minutes", "15 Minutes", "30 Minutes", "1 Hour", "2 Hours",
            "6 Hours", "12 Hours", "24 Hours"
    };
    /**
     * A spinner position in this array is the value stored as the periodic time and also the index
     * into intervalSeconds, so both arrays must keep the same nine entries in the same order.
     */
    public static final String[] intervalLabelsWithOff = new String[]{
            "OFF", "5 Minutes", "15 Minutes", "30 Minutes", "1 Hour", "2 Hours",
            "6 Hours", "12 Hours", "24 Hours"
    };
    /**
     * Holds 0, 300, 900, 1800, 3600, 7200, 21600, 43200 and 86400 seconds. It is computed once
     * when the class loads, so assigning defaultInterval later does not change it. Entry 1 (300)
     * gets special handling in scheduleWallpaperWork.
     */
    public static long[] intervalSeconds = new long[]{0, 60 * 5, 15 * 60, 30 * 60, defaultInterval, 2 * defaultInterval, 6 * defaultInterval, 12 * defaultInterval, 24 * defaultInterval};
    /**
     * Stays null until the first randomInt call creates it.
     */
    private static Random random;
    /**
     * Null until setImages is called; getImages returns this same reference.
     */
    private static List<EverydayImage> images;


    /**
     * Runs each of the three workers once, right away. Only the find and download requests carry
     * the network rule: UNMETERED when runOnWifi is set, otherwise any connection. The apply
     * request has no constraint, so it can run offline on whatever is already stored.
     */
    public static void enqueueWallpaperWork(boolean runOnWifi) {
        Constraints.Builder downloadBuilder = new Constraints.Builder();
        downloadBuilder.setRequiredNetworkType(runOnWifi ? NetworkType.UNMETERED : NetworkType.CONNECTED);
        Constraints constraints = downloadBuilder.build();
        WorkManager workManager = WorkManager.getInstance();

        OneTimeWorkRequest applyWorkRequest = new OneTimeWorkRequest.Builder(ApplyImageWallpaper.class)
                .build();
        OneTimeWorkRequest downloadRequest = new OneTimeWorkRequest.Builder(DownloadImageWorker.class)
                .setConstraints(constraints)
                .build();
        OneTimeWorkRequest nextWorkRequest = new OneTimeWorkRequest.Builder(NextWallpapers.class)
                .setConstraints(constraints)
                .build();

        // REPLACE cancels an apply request still pending from an earlier call, so only the newest
        // one runs. Apply is a separate unique work, not part of the chain below, so it does not
        // wait for the download.
        workManager.enqueueUniqueWork("applyWallpaper", ExistingWorkPolicy.REPLACE, applyWorkRequest);
        // NextWallpapers runs first, and DownloadImageWorker starts only after it succeeds.
        // enqueueDownloadWork uses the same unique name, so a call to either method replaces a
        // chain left by the other.
        workManager.beginUniqueWork("findAnddownload", ExistingWorkPolicy.REPLACE, nextWorkRequest).then(downloadRequest).enqueue();
    }

    /**
     * Runs the same find-then-download chain as enqueueWallpaperWork, but with no apply step and
     * with any connected network allowed.
     */
    public static void enqueueDownloadWork() {
        Constraints.Builder downloadBuilder = new Constraints.Builder();
        downloadBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = downloadBuilder.build();
        WorkManager workManager = WorkManager.getInstance();

        OneTimeWorkRequest downloadRequest = new OneTimeWorkRequest.Builder(DownloadImageWorker.class)
                .setConstraints(constraints)
                .build();
        OneTimeWorkRequest nextWorkRequest = new OneTimeWorkRequest.Builder(NextWallpapers.class)
                .setConstraints(constraints)
                .build();
        workManager.beginUniqueWork("findAnddownload", ExistingWorkPolicy.REPLACE, nextWorkRequest).then(downloadRequest).enqueue();
    }

    /**
     * Fills a list with 0..size-1, shuffles it and reads position index. Each call makes a fresh
     * shuffle, so the result is a random value in 0..size-1 that can differ on every call with the
     * same index; for size 3 and index 0, it may return 2. index must be below size, otherwise get
     * throws; size 0 always throws. The shuffle uses its own randomness, not the random field.
     */
    public static int shuffledIndex(int size, int index) {
        List<Integer> ints = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ints.add(new Integer(i));
        }
        Collections.shuffle(ints);
        return ints.get(index);
    }

    /**
     * A null activity returns with nothing shown. Back presses and outside touches are disabled,
     * so only the cancel icon closes the dialog. The donate button opens the store link but leaves
     * the dialog open.
     */
    public static void showDonateDialog(Activity activity) {
        if (activity == null)
            return;
        View dialogView = activity.getLayoutInflater().inflate(R.layout.donate_us_dialogue, null);
        final MaterialDialog.Builder dBuilder = new MaterialDialog.Builder(activity);
        dBuilder.customView(dialogView, true);
        dBuilder.cancelable(false);
        dBuilder.canceledOnTouchOutside(false);
        final MaterialDialog dialog = dBuilder.build();
        // The window draws no background of its own, so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button donateUs = dialogView.findViewById(R.id.donate_us);
        ImageView cancel = dialogView.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        donateUs.setOnClickListener(v -> {
            WallpaperUtils.logEvent("Adfree Clicked", "");
            try {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(activity.getString(R.string.playStoreAdfreeURL)));
                activity.startActivity(i);
            } catch (Throwable e) {
                Toast.makeText(activity, "Cannot find playstore on your mobile", Toast.LENGTH_SHORT).show();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            // Ignore failures to show the dialog.
        }

    }

    /**
     * Opens a send-to intent aimed at the feedbackURL resource, with the device report from
     * buildDeviceInfo as the body. If no app handles it, a toast is shown.
     */
    public static void sendFeedback(Context context) {
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SENDTO);
            i.setData(Uri.parse("" + context.getString(R.string.feedbackURL)));
            i.putExtra(Intent.EXTRA_TEXT, buildDeviceInfo());
            context.startActivity(i);
        } catch (Throwable e) {
            Toast.makeText(context, "Cannot find mail in your device.", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openPlayStore(Context context) {
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            // The package id is appended directly, so the playStoreURL resource must end exactly
            // where the id belongs.
            i.setData(Uri.parse(context.getString(R.string.playStoreURL) + "com.telvatro.everydaywallpaper"));
            context.startActivity(i);
        } catch (Throwable e) {
            Toast.makeText(context, "Cannot find browser in your device.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the other intent helpers, this one has no catch. It always goes through a chooser
     * titled by the share_using resource, with a fixed subject line.
     */
    public static void shareApp(Context context) {
        String body = context.getString(R.string.share_body) + "com.telvatro.everydaywallpaper";
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "It's a Awesome App!");
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_using)));
    }

    /**
     * context is not used. Both calls clear every job and every WorkManager work of the app, not
     * only the names used here, including the exact daily jobs.
     */
    public static void cancelAllJobs(Context context) {
        JobManager.instance().cancelAll();
        WorkManager.getInstance().cancelAllWork();
    }

    /**
     * Any exception from WallpaperManager is turned into null, and getDrawable can also return
     * null itself, so callers must handle null.
     */
    public static Drawable getCurrentWallpaper() {
        try {
            return WallpaperManager.getInstance(AppController.getInstance()).getDrawable();
        } catch (Exception e) {
            return null;
        }
    }

    private static String buildDeviceInfo() {
        // The leading blank lines leave room for the user's own text above the report. The app
        // version and the Pro flag are fixed text, while every other line is read from Build at
        // call time.
        return "\n\n\n\n\nPlease Don't remove the below text it help us to debug.\n\n" +
                "\nApp version : 2.9.6" +
                "\nBRAND : " + Build.BRAND +
                "\nAndroid version : " + Build.VERSION.SDK_INT +
                "\nHARDWARE : " + Build.HARDWARE +
                "\nPro Version : false" +
                "\nMANUFACTURER : " + Build.MANUFACTURER +
                "\nMODEL : " + Build.MODEL +
                "\nPRODUCT : " + Build.PRODUCT +
                "\nTIME : " + Build.TIME +
                "\nTYPE : " + Build.TYPE +
                "\nUSER : " + Build.USER;
    }

    /**
     * Returns the stored list itself, not a copy; it is null before setImages.
     */
    public static List<EverydayImage> getImages() {
        return images;
    }

    /**
     * Renders the epoch milliseconds as a 12-hour clock with English AM/PM in the default time
     * zone; a time of 13:05 gives "01:05 PM". A new formatter is created on each call.
     */
    public static String formatTime(long timeInMs) {
        Date date = new Date(timeInMs);
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        return format.format(date);
    }

    public static List<EverydayImage> uriListToImages(List<Uri> uris) {
        List<EverydayImage> toRet = new ArrayList<>();
        for (Uri uri : uris) {
            if (uri == null)
                continue;
            String path = uri.toString();
            Photo image = new Photo();
            image.setCaption(path);
            image.setFeatured(true);
            String title = uri.getLastPathSegment();
            image.setTitle(title);
            toRet.add(image);
        }
        return toRet;
    }

    /**
     * Returns a value in 0..max-1. max must be positive, or Random.nextInt throws.
     */
    public static int randomInt(int max) {
        if (random == null)
            random = new Random();
        return random.nextInt(max);
    }

    /**
     * A null view does nothing. The view's window token is used, so the view needs to be attached
     * to a window.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns "" for both null and empty input, so the result is never null.
     */
    public static String nullToEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    /**
     * A null list gives an empty list. Only featured images are kept, each parsed from its
     * caption, so this reverses uriListToImages.
     */
    public static ArrayList<Uri> imagesToUris(List<EverydayImage> images) {
        ArrayList<Uri> toRet = new ArrayList<>();
        if (images == null)
            return toRet;

        for (EverydayImage image : images) {
            if (!image.isFeatured())
                continue;
            toRet.add(Uri.parse(image.getCaption()));
        }
        return toRet;
    }

    public static Uri parseUri(String path) {
        return Uri.parse(path);
    }

    /**
     * Each TimeModel gets the id of its new exact job from scheduleExact. The cache is saved once,
     * after the whole loop.
     */
    private static void rescheduleAll() {
        for (TimeModel timeModel : TimeDataCache.getTimeData().getTimeModels()) {

            // Each time gets a new job without a check for an old one. That holds up because
            // resetSchedule, the only caller, has already cancelled all jobs.
            timeModel.setJobId(DailyWallpaperJob.scheduleExact(timeModel.getTime()));

        }
        TimeDataCache.saveTimeData();
    }

    /**
     * context is not used. Each call replaces the three periodic works and then starts one
     * immediate cycle.
     */
    public static void scheduleWallpaperWork(Context context, long timeInSeconds, boolean runOnWifi) {
        // 300 seconds is below WorkManager's 15-minute minimum for periodic work. For the 5-minute
        // choice, this starts DailyWallpaperJob.scheduleEveryday and runs the periodic works at
        // intervalSeconds[2] (900) instead.
        if (timeInSeconds == WallpaperUtils.intervalSeconds[1]) {
            DailyWallpaperJob.scheduleEveryday();
            timeInSeconds = WallpaperUtils.intervalSeconds[2];
        }
        Constraints.Builder downloadBuilder = new Constraints.Builder();
        downloadBuilder.setRequiredNetworkType(runOnWifi ? NetworkType.UNMETERED : NetworkType.CONNECTED);
        Constraints constraints = downloadBuilder.build();
        WorkManager workManager = WorkManager.getInstance();
        // The three periodic works are independent, not chained, so their order within a period is
        // not fixed. Only find and download wait for the network rule.
        PeriodicWorkRequest applyWorkRequest = new PeriodicWorkRequest.Builder(ApplyImageWallpaper.class, timeInSeconds, TimeUnit.SECONDS)
                .build();
        PeriodicWorkRequest downloadRequest = new PeriodicWorkRequest.Builder(DownloadImageWorker.class, timeInSeconds, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .build();
        PeriodicWorkRequest nextWorkRequest = new PeriodicWorkRequest.Builder(NextWallpapers.class, timeInSeconds, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .build();

        // REPLACE swaps out whatever periodic work is already stored under each name, so repeated
        // calls do not stack duplicates.
        workManager.enqueueUniquePeriodicWork("apply", ExistingPeriodicWorkPolicy.REPLACE, applyWorkRequest);
        workManager.enqueueUniquePeriodicWork("DOWNLOADS", ExistingPeriodicWorkPolicy.REPLACE, downloadRequest);
        workManager.enqueueUniquePeriodicWork("nextWallpapers", ExistingPeriodicWorkPolicy.REPLACE, nextWorkRequest);
        // Runs one apply and one find-then-download cycle right away, under the same network rule,
        // so the user need not wait a full period for the first change.
        enqueueWallpaperWork(runOnWifi);
    }


    public static void logFavorite(String label) {

        // Logs under one fixed event name, with the label prefixed by "fav " in the message.
        logEvent("Fav wallpaper", "fav " + label);
    }

    public static void logScreen(Activity act, String label) {
        FirebaseAnalytics firebaseAnalytics = AppController.getInstance().getFirebaseAnalytics();
        // Reports the screen name through the shared FirebaseAnalytics from AppController; the
        // screen class override is left null.
        firebaseAnalytics.setCurrentScreen(act, label, null);
    }

    public static void logEvent(String eventName, String msg) {

        FirebaseAnalytics firebaseAnalytics = AppController.getInstance().getFirebaseAnalytics();
        Bundle params = new Bundle();
        // The message always goes under the single key event_msg; some callers here pass an empty
        // string.
        params.putString("event_msg", msg);
        firebaseAnalytics.logEvent(eventName, params);
    }

    public static void setImages(List<EverydayImage> images) {
        // Keeps the caller's reference, so later changes to that list show through getImages.
        WallpaperUtils.images = images;
    }

    /**
     * Cancels everything first, so OFF (0) leaves no JobManager or WorkManager work behind,
     * including the exact daily times. The stored value must be 0..8 to index intervalSeconds.
     */
    public static void resetSchedule(Context context) {
        // Reset the schedule if user set time.
        WallpaperUtils.cancelAllJobs(context);
        // For example, a stored 4 gives intervalSeconds[4] = 3600, which means hourly periodic
        // work.
        int times = AppPreferences.getPeriodicTime(context);

        //if period time selected is 0 we are not initiating the task.
        if (times != 0) {
            //get interval in seconds and start the main task which is download & apply
            WallpaperUtils.scheduleWallpaperWork(context, WallpaperUtils.intervalSeconds[times], AppPreferences.isRunOnWifi(context));
            // Runs only when the period is not OFF, so with OFF the saved daily times stay in
            // TimeDataCache but get no jobs.
            WallpaperUtils.rescheduleAll();
        }
    }

    /**
     * Neither back presses nor outside touches close this dialog. Save stores both choices and
     * reschedules through resetSchedule. Cancel only dismisses the dialog and, when resetOnCancel
     * is set, stores 0 without calling resetSchedule, so work that is already scheduled stays as
     * it is.
     */
    public static void showSettingsDialog(Activity activity, boolean resetOnCancel) {

        //This dialog will show setting screen to get the user to set a preferred
        // time for every day wallpaper change

        View pdialog = activity.getLayoutInflater().inflate(R.layout.dialogue_selection, null);
        final MaterialDialog.Builder dBuilder = new MaterialDialog.Builder(activity);
        dBuilder.customView(pdialog, true);
        dBuilder.cancelable(false);
        dBuilder.canceledOnTouchOutside(false);
        final MaterialDialog dialog = dBuilder.build();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button apply = pdialog.findViewById(R.id.bSave);
        Button bCancel = pdialog.findViewById(R.id.bCancel);
        // Uses the list with OFF so that spinner positions equal the stored values and the indexes
        // into intervalSeconds.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_item, WallpaperUtils.intervalLabelsWithOff);
        final Spinner timeSpinner = pdialog.findViewById(R.id.timeSpinner);
        timeSpinner.setAdapter(adapter);
        // Setting default selected item from app preference
        timeSpinner.setSelection(AppPreferences.getPeriodicTime(activity));
        // Starts from the saved Wi-Fi choice.
        final CheckBox wifiOnly = pdialog.findViewById(R.id.checkboxWifi);
        wifiOnly.setChecked(AppPreferences.isRunOnWifi(activity));

        //Disable the wifi checkbox if time selected is OFF
        if (timeSpinner.getSelectedItemPosition() == 0) {
            wifiOnly.setEnabled(false);
        }


        //Changing the behavior of the spinner selection
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                if (position == 0) {
                    wifiOnly.setEnabled(false);
                } else {
                    wifiOnly.setEnabled(true);
                }
                // The spinner's first child is the view showing the current selection; it can be
                // null before layout, which is why it is checked.
                TextView textView = (TextView) parent.getChildAt(0);
                if (textView != null) {
                    textView.setTextColor(
                            activity.getResources().getColor(R.color.colorAccent));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Set user selected data in preference and start schedule with new time
                AppPreferences.setRunOnWifi(activity, wifiOnly.isChecked());
                // The position is an index into intervalLabelsWithOff and so into intervalSeconds.
                // 0 stands for OFF.
                int times = timeSpinner.getSelectedItemPosition();
                // Both choices must be saved before resetSchedule runs, because it reads the
                // period and the Wi-Fi flag back from AppPreferences instead of taking them as
                // arguments.
                AppPreferences.setPeriodicTime(activity, times);
                resetSchedule(activity);

                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });

        bCancel.setOnClickListener((View v) -> {
            if (dialog.isShowing())
                dialog.dismiss();

            // Cancel otherwise leaves the stored period untouched.
            if (resetOnCancel)
                AppPreferences.setPeriodicTime(activity, 0);
            WallpaperUtils.logEvent("General Setting", "CANCEL");
        });
        try {
            dialog.show();
        } catch (Exception e) {
            // Ignore failures to show the dialog.
        }
    }

    /**
     * Unlike the other dialogs, this one closes on back press or outside touch. A single listener
     * serves all three link views and picks the URL by view id. The dialog is dismissed only after
     * startActivity succeeds; on failure a toast appears and the dialog stays open.
     */
    public static void showSocialDialog(Activity activity) {
        if (activity == null)
            return;
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_social, null);
        final MaterialDialog.Builder dBuilder = new MaterialDialog.Builder(activity);
        dBuilder.customView(view, true);
        dBuilder.cancelable(true);
        dBuilder.canceledOnTouchOutside(true);
        final MaterialDialog dialog = dBuilder.build();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View insta = view.findViewById(R.id.instagram);
        View facebook = view.findViewById(R.id.facebook);
        View website = view.findViewById(R.id.everyday_wallpaper);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = "";
                switch (v.getId()) {
                    case R.id.everyday_wallpaper:
                        url = "http://www.sample-site.example";
                        break;
                    case R.id.facebook:
                        url = "https://www.facebook.com/pg/samplepage";
                        break;
                    case R.id.instagram:
                        url = "https://www.instagram.com/sample.profile/";
                        break;
                    default:
                        url = "";
                        break;
                }
                // The URL is part of the event name, so each link is logged as its own event.
                WallpaperUtils.logEvent("Follow us " + url, "");
                try {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    activity.startActivity(i);
                    dialog.dismiss();
                } catch (Throwable e) {
                    Toast.makeText(activity, "Cannot find browser in your device.", Toast.LENGTH_SHORT).show();
                }

            }
        };

        /// Set on click listener for every social item.
        insta.setOnClickListener(clickListener);
        // The website view shares the same listener as the other two.
        facebook.setOnClickListener(clickListener);
        website.setOnClickListener(clickListener);

        try {
            dialog.show();
        } catch (Exception e) {
            // Ignore failures to show the dialog.
        }

    }


}

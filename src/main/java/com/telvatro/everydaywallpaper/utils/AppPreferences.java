/*
 * Stores the app's settings, counters and cached data in one private SharedPreferences file,
 * reached through static methods. getPrefs opens the file on first use and keeps it in a static
 * field, so every later call shares that handle whatever context it passes. Getters supply a
 * default when a key is unset, and each increment method reads the current value through its
 * getter before writing value plus one. TimeData and UnsplashImageData are kept as Gson JSON
 * strings. Timestamps from System.currentTimeMillis are compared against fixed intervals by the
 * due and stale checks.
 */
package com.telvatro.everydaywallpaper.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.dataobject.ScreenInfo;
import com.telvatro.everydaywallpaper.dataobject.TimeData;
import com.telvatro.everydaywallpaper.dataobject.unsplash.UnsplashImageData;

/**
 * Class for shared preferences
 */
public class AppPreferences {

    /**
     * Null until the first getPrefs call; after that it holds the single handle used by every
     * method here.
     */
    private static SharedPreferences prefs;
    /**
     * Shared by both save methods; the JSON getters make a new one if this is null.
     */
    private static Gson gson = new Gson();

    /**
     * Key shared by saveLastUnsplashTime and getLastUnsplashTime, so both must use this field and
     * not a literal.
     */
    private static String lastUnsplashTimeKey = "last_time_unspalsh";

    public static boolean isUpgradeToNewVersion(Context context) {
        // Stays false until setUpgradedToNewVersion writes true; nothing here sets it back to
        // false.
        return getPrefs(context).getBoolean("is_upgrade_to_new_version", false);

    }

    public static void setLockScreenType(Context context, int type) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("LOCK_SCREEN_TYPE", type);
        editor.apply();

    }

    public static void setApplyWallpaperType(Context context, int type) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("APPLY_WALLPAPER_TYPE", type);
        editor.apply();

    }

    public static void incrementAppRunCount(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // The run count defaults to 0, so the first call stores 1.
        editor.putInt("APP_RUN_COUNT", getAppRunCount(context) + 1);
        editor.apply();

    }

    public static void incrementAddCount(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // The add count defaults to 1, not 0, so the first call stores 2; auto_main_add_count and
        // main_add_count behave the same way.
        editor.putInt("add_count", getAddCount(context) + 1);
        editor.apply();

    }

    public static void incrementAutoMainAddCount(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("auto_main_add_count", getAutoMainAddCount(context) + 1);
        editor.apply();

    }

    public static void incrementWallpaperFailedCount(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("WALLPAPER_FAILED_COUNT", getWallpaperFailedCount(context) + 1);
        editor.apply();

    }

    public static void incrementFullScreenAdCount(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("FULL_SCREEN_AD_COUNT", getFullScreenAdCount(context) + 1);
        editor.apply();

    }

    public static void setGrayMode(Context context, boolean grayMode) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("gray_mode", grayMode);
        editor.apply();

    }

    public static void setAppFirstLaunch(Context context, boolean firstLaunch) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("APP_FIRST_LAUNCH", firstLaunch);
        editor.apply();

    }

    public static void saveAdsTimingNow(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // isAdsTimingDue measures its 30 second interval from this timestamp.
        editor.putLong("KEY_LAST_TIME_ADS_TIMING", System.currentTimeMillis());
        editor.apply();
    }

    public static void saveLastSyncTime(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // isSyncDue measures its five minute interval from this timestamp.
        editor.putLong("last_tym_sync", System.currentTimeMillis());
        editor.apply();
    }

    public static void incrementMainAddCount(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("main_add_count", getMainAddCount(context) + 1);
        editor.apply();
    }

    public static void setPeriodicTime(Context context, int time) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // The value is a position, not a duration: getPeriodicFrequency maps it to a frequency,
        // and isPeriodicEnabled treats 0 as off.
        editor.putInt("PERODIC_TIME", time);
        editor.apply();

    }


    public static void incrementRateCount(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("rate_count", getRateCount(context) + 1);
        editor.apply();
    }

    public static void resetRateCount(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // Resets to 1 rather than 0, although getRateCount returns 0 when the key has never been
        // written.
        editor.putInt("rate_count", 1);
        editor.apply();
    }

    public static void setRateDone(Context context, boolean rateDone) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("rate_done", rateDone);
        editor.apply();
    }


    public static void setRunOnWifi(Context context, boolean runOnWifi) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("RUN_ON_WIFI", runOnWifi);
        editor.apply();

    }

    public static void saveScreenInfo(ScreenInfo screenInfo) {
        // Uses the application instance rather than a caller's context, so this method can run
        // where no context is at hand; getScreenInfo reads the values back the same way.
        Context context = AppController.getInstance();
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("screen_width", screenInfo.getWidth());
        editor.putInt("screen_height", screenInfo.getHeight());
        editor.apply();

    }

    public static void incrementWallpaperSuccessCount(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("WALLPAPER_SUCESS_COUNT", getWallpaperSuccessCount(context) + 1);
        editor.apply();

    }

    public static void saveTimeData(Context context, TimeData timeData) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // Replaces the whole stored object; getTimeData parses this string back into a TimeData.
        editor.putString("timedata", gson.toJson(timeData));
        editor.apply();

    }

    public static void saveLastUnsplashTime() {
        Context context = AppController.getInstance();
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // UnsplashCache.isUnsplashDataStale measures its one hour window from this timestamp.
        editor.putLong(lastUnsplashTimeKey, System.currentTimeMillis());
        editor.apply();
    }

    public static void saveUnsplashData(Context context, UnsplashImageData unsplashImageData) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("unsplash_data", gson.toJson(unsplashImageData));
        editor.apply();
    }

    public static void setUpgradedToNewVersion(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("is_upgrade_to_new_version", true);
        editor.apply();
    }

    public static void resetPeriodicTime(Context context) {
        // Writing 0 makes isPeriodicEnabled return false.
        setPeriodicTime(context, 0);
    }

    public static int getAppRunCount(Context context) {
        return getPrefs(context).getInt("APP_RUN_COUNT", 0);
    }

    /**
     * Maps the stored position to a frequency: above 6 gives 1, 6 gives 2, 5 gives 4, 4 gives 5, 3
     * gives 8, 2 gives 10, and anything else (1, 0 or negative) keeps 12. With nothing stored the
     * position defaults to 30, so the result is 1.
     */
    public static int getPeriodicFrequency(Context context) {
        int timePosition = getPeriodicTime(context);
        int frequency = 12;
        if (timePosition > 6) {
            frequency = 1;
        } else if (timePosition == 6) {
            frequency = 2;
        } else if (timePosition == 5) {
            frequency = 4;
        } else if (timePosition == 4) {
            frequency = 5;
        } else if (timePosition == 3) {
            frequency = 8;
        } else if (timePosition == 2) {
            frequency = 10;
        }

        return frequency;
    }

    public static int getAddCount(Context context) {
        return getPrefs(context).getInt("add_count", 1);
    }

    public static int getAutoMainAddCount(Context context) {
        return getPrefs(context).getInt("auto_main_add_count", 1);
    }

    /**
     * Lazily opens the file through the application context, so no activity is kept in the static
     * field. Only the first call uses its context argument, and that context must not be null.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            // The file name and MODE_PRIVATE must stay the same, or stored values would no longer
            // be found.
            prefs = context.getApplicationContext().getSharedPreferences("EVERYDAY_PREF", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static int getWallpaperFailedCount(Context context) {
        return getPrefs(context).getInt("WALLPAPER_FAILED_COUNT", 0);
    }

    public static int getFullScreenAdCount(Context context) {

        return getPrefs(context).getInt("FULL_SCREEN_AD_COUNT", 0);
    }

    public static boolean isAppFirstLaunch(Context context) {

        // Reads true until setAppFirstLaunch(context, false) is called.
        return getPrefs(context).getBoolean("APP_FIRST_LAUNCH", true);
    }


    public static boolean isRateDone(Context context) {
        return getPrefs(context).getBoolean("rate_done", false);
    }

    public static int getMainAddCount(Context context) {
        return getPrefs(context).getInt("main_add_count", 1);
    }

    public static int getPeriodicTime(Context context) {
        // Defaults to 30 when unset, so periodic mode counts as enabled and getPeriodicFrequency
        // returns 1.
        return getPrefs(context).getInt("PERODIC_TIME", 30);
    }

    public static int getLockScreenType(Context context) {
        // When unset, the default follows isLockMode: 2 if lock_mode is true (its own default),
        // otherwise 0.
        return getPrefs(context).getInt("LOCK_SCREEN_TYPE", AppPreferences.isLockMode(context) ? 2 : 0);
    }

    public static int getApplyWallpaperType(Context context) {
        return getPrefs(context).getInt("APPLY_WALLPAPER_TYPE", 2);
    }

    public static int getRateCount(Context context) {
        return getPrefs(context).getInt("rate_count", 0);
    }

    public static boolean isRunOnWifi(Context context) {
        return getPrefs(context).getBoolean("RUN_ON_WIFI", false);

    }

    public static ScreenInfo getScreenInfo() {
        Context context = AppController.getInstance();
        SharedPreferences prefs = getPrefs(context);
        // Both sides are 0 until saveScreenInfo runs; BitmapUtils.cropToFit returns its bitmap
        // unchanged when either is 0.
        return new ScreenInfo(prefs.getInt("screen_width", 0), prefs.getInt("screen_height", 0));
    }

    public static int getWallpaperSuccessCount(Context context) {
        return getPrefs(context).getInt("WALLPAPER_SUCESS_COUNT", 0);
    }

    public static TimeData getTimeData(Context context) {
        String data = getPrefs(context).getString("timedata", "");
        // An empty string means nothing was ever saved, so callers get null instead of a parse
        // attempt.
        if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            if (gson == null) {
                gson = new Gson();
            }
            return gson.fromJson(data, TimeData.class);
        }
    }

    public static UnsplashImageData getUnsplashData(Context context) {
        String data = getPrefs(context).getString("unsplash_data", "");
        // Returns null when nothing was saved; UnsplashCache passes this null on to its callers.
        if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            if (gson == null) {
                gson = new Gson();
            }
            return gson.fromJson(data, UnsplashImageData.class);
        }
    }

    public static long getLastUnsplashTime() {
        // Returns 0 when never written, which makes isUnsplashDataStale true.
        return getPrefs(AppController.getInstance()).getLong(lastUnsplashTimeKey, 0);
    }

    public static boolean isPeriodicEnabled(Context context) {
        return getPeriodicTime(context) != 0;
    }

    public static boolean isGrayMode(Context context) {
        // Defaults to true, so gray mode is on until setGrayMode stores false.
        return getPrefs(context).getBoolean("gray_mode", true);
    }


    public static boolean isLockMode(Context context) {
        // No method here writes lock_mode, so from this class it only ever reads its default of
        // true.
        return getPrefs(context).getBoolean("lock_mode", true);
    }


    public static boolean isSyncDue(Context context) {
        long lastTime = getPrefs(context).getLong("last_tym_sync", 0);
        // 5 * 60000 is 300000 ms, or five minutes, and the comparison is strict. A never saved
        // time of 0 makes the difference huge, so the first check is always due.
        return System.currentTimeMillis() - lastTime > 5 * 60000;
    }


    public static boolean isAdsTimingDue(Context context) {
        long lastTime = getPrefs(context).getLong("KEY_LAST_TIME_ADS_TIMING", 0);
        // 30000 ms is 30 seconds; with no saved time the difference from 0 makes this true.
        return System.currentTimeMillis() - lastTime > 30000;
    }
}

/*
 * Keeps one TimeData in memory, loaded from AppPreferences on the first getTimeData call. If
 * nothing was stored, a new TimeData is used instead. saveTimeData writes the current in-memory
 * object back to preferences, so callers change the returned object and then save it.
 */
package com.telvatro.everydaywallpaper.utils;

import android.content.Context;

import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.dataobject.TimeData;

/**
 * Class for reading and writing time data
 */
public class TimeDataCache {

    /**
     * Shared by both methods; stays null until getTimeData runs.
     */
    private static TimeData timeData;

    public static TimeData getTimeData() {
        if (timeData == null) {
            Context context = AppController.getInstance();
            timeData = AppPreferences.getTimeData(context);
            if (timeData == null) {
                timeData = new TimeData();
            }
        }
        return timeData;
    }

    public static void saveTimeData() {
        Context context = AppController.getInstance();
        AppPreferences.saveTimeData(context, timeData);
    }
}

/*
 * A container for the list of specific change times.
 */
package com.telvatro.everydaywallpaper.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * The specific change times, saved as JSON in the preferences. Callers change the list in place
 * and then save it through TimeDataCache.
 */
public class TimeData {

    private List<TimeModel> timeModels = new ArrayList<>();

    /**
     * Returns the list itself, not a copy, so edits reach what is saved next.
     */
    public List<TimeModel> getTimeModels() {
        return timeModels;
    }
}

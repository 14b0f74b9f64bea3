/*
 * Pairs one change time with the job id scheduled for it.
 */
package com.telvatro.everydaywallpaper.dataobject;

/**
 * One specific time of day for a wallpaper change, and the id of the exact job scheduled for it.
 */
public class TimeModel {

    /**
     * Fixed at construction; only the job id can change.
     */
    private long time;
    private int jobId;

    public TimeModel(long time, int jobId) {
        this.time = time;
        this.jobId = jobId;
    }

    public long getTime() {
        return time;
    }

    public int getJobId() {
        return jobId;
    }

    /**
     * Lets a rescheduled job's new id replace the old one while the time stays.
     */
    public void setJobId(int jobId) {
        this.jobId = jobId;
    }
}

/*
 * Lets the user add and remove times of day at which exact jobs are scheduled. The entries are the
 * TimeModel list taken from the cached TimeData, and the adapter shows that same list. Adding or
 * deleting therefore changes the list, saves it with saveTimeData, and then notifies the adapter
 * of the one changed row. Each entry keeps its next trigger time and the job id returned by
 * DailyWallpaperJob.scheduleExact, and onDelete uses that id to cancel the job through JobManager.
 */
package com.telvatro.everydaywallpaper.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.JobManager;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.adapter.TimeAdapter;
import com.telvatro.everydaywallpaper.base.BaseActivity;
import com.telvatro.everydaywallpaper.dataobject.TimeData;
import com.telvatro.everydaywallpaper.dataobject.TimeModel;
import com.telvatro.everydaywallpaper.jobSchduler.DailyWallpaperJob;
import com.telvatro.everydaywallpaper.utils.TimeDataCache;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import java.util.Calendar;
import java.util.List;

public class TimeActivity extends BaseActivity implements TimeAdapter.OnDeleteListener {


    TimeData timeData;
    private List<TimeModel> timeModels;
    private RecyclerView recyclerView;
    private TimeAdapter timeAdapter;
    private Toolbar toolbar;
    private Calendar calendar;
    /**
     * Set to false for each new dialog and to true by the first onTimeSet, so one dialog adds at
     * most one entry.
     */
    boolean timeAdded = false;

    private void showTimePicker() {

        // With three or more stored times the donate dialog is shown instead of the picker, so
        // this screen never adds a fourth time.
        if (TimeDataCache.getTimeData().getTimeModels().size() >= 3) {
            WallpaperUtils.showDonateDialog(this);
        } else {
            timeAdded=false;
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Guards against the callback firing more than once per dialog
                    if (timeAdded) {
                        return;
                    }

                    WallpaperUtils.logEvent("Specific time", "sp added");
                    timeAdded = true;
                    int jobId;
                    // Takes the current date with the picked hour and minute and zero seconds,
                    // leaving milliseconds as they are. If that moment has already passed it moves
                    // to the next day: picking 07:30 at 09:00 schedules 07:30 tomorrow, while
                    // picking 10:00 at 09:00 schedules today.
                    Calendar c = Calendar.getInstance();
                    c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    c.set(Calendar.MINUTE, minute);
                    c.set(Calendar.SECOND,0);
                    if (c.getTimeInMillis() < System.currentTimeMillis()) {
                        c.add(Calendar.DAY_OF_YEAR, 1);
                    }
                    jobId = DailyWallpaperJob.scheduleExact(c.getTimeInMillis());
                    timeModels.add(new TimeModel(c.getTimeInMillis(), jobId));
                    TimeDataCache.saveTimeData();
                    timeAdapter.notifyItemInserted(timeModels.size() - 1);
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);

            timePickerDialog.setTitle("Select Time");
            timePickerDialog.show();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        calendar = Calendar.getInstance();
        setupToolbar(toolbar,getString(R.string.specific_time));
        toolbar.setBackgroundResource(R.color.colorPrimary);
        timeData = TimeDataCache.getTimeData();
        timeModels = timeData.getTimeModels();
        View addBtn=findViewById(R.id.btn_time);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

        timeAdapter = new TimeAdapter(timeModels, this);
        recyclerView.setAdapter(timeAdapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelete(int pos) {

        // A row that is no longer bound reports NO_POSITION, and returning here keeps -1 away from
        // get and remove.
        if (pos == RecyclerView.NO_POSITION){
            return;
        }

        // The job is cancelled before the entry is removed, because its job id is read from that
        // entry.
        JobManager.instance().cancel(timeModels.get(pos).getJobId());

        timeModels.remove(pos);
        TimeDataCache.saveTimeData();
        timeAdapter.notifyItemRemoved(pos);
    }
}

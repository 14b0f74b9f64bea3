/*
 * Settings screen that shows stored preferences in three switches and three spinners and writes
 * user changes back to AppPreferences. Saved state is put into the widgets first and listeners are
 * attached afterwards, so setting the switches does not trigger their listeners. Changes to the
 * auto-wallpaper switch, the wifi switch and the interval spinner also call
 * WallpaperUtils.resetSchedule, while grey scale, lock and apply-type choices are only stored. The
 * other rows open activities, dialogs or WallpaperUtils actions. onResume refreshes the
 * specific-time count each time the screen comes back.
 */
package com.telvatro.everydaywallpaper.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.activity.AboutActivity;
import com.telvatro.everydaywallpaper.activity.CategoryActivity;
import com.telvatro.everydaywallpaper.activity.TimeActivity;
import com.telvatro.everydaywallpaper.base.BaseFragment;
import com.telvatro.everydaywallpaper.utils.AppPreferences;
import com.telvatro.everydaywallpaper.utils.TimeDataCache;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

public class MoreFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemSelectedListener, View.OnClickListener {

    Spinner timeSpinner;
    Spinner applyTypeSpinner;
    Spinner lockSpinner;
    SwitchCompat autoWallpaperSwitch, wifiOnlySwitch, greyScaleSwitch;
    LinearLayout frequencyLayout;
    RelativeLayout lockLayout;
    private RelativeLayout personaliseLayout;
    private RelativeLayout rateUsLayout;
    private RelativeLayout buyLayout;
    private RelativeLayout recommendLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout aboutUsLayout;
    private RelativeLayout wallpaperHistoryLayout;
    private RelativeLayout likeUsLayout;
    private RelativeLayout specificTimeLayout;
    private TextView specificTimeText;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public MoreFragment() {
    }

    private void setupSpinners() {
        // Time spinner positions map to intervals as position + 1, so the order of intervalLabels
        // is tied to the stored interval values.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item,
                WallpaperUtils.intervalLabels);
        timeSpinner.setAdapter(adapter);

        // The apply-type spinner stores the selected position itself, so reordering type_array
        // changes the meaning of values already saved.
        ArrayAdapter<String> applyArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getResources().getStringArray(R.array.type_array));
        applyTypeSpinner.setAdapter(applyArrayAdapter);

        // Same for lock_array: its order must match the lock types already stored as positions.
        ArrayAdapter<String> lockTypeArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, getResources().getStringArray(R.array.lock_array));
        lockSpinner.setAdapter(lockTypeArrayAdapter);
    }

    private boolean isNougatOrNewer() {
        // True on API 24 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        timeSpinner = view.findViewById(R.id.timeSpinner);
        autoWallpaperSwitch = view.findViewById(R.id.autoWallpaperSwitch);
        wifiOnlySwitch = view.findViewById(R.id.wifiOnly);
        greyScaleSwitch = view.findViewById(R.id.randomGreyScale);
        frequencyLayout = view.findViewById(R.id.frequencyLayout);
        lockLayout = view.findViewById(R.id.lockLayout);
        recommendLayout = view.findViewById(R.id.recommendLayout);
        buyLayout = (RelativeLayout) view.findViewById(R.id.buyLayout);
        rateUsLayout = view.findViewById(R.id.rateUsLayout);
        personaliseLayout = view.findViewById(R.id.personaliseLayout);
        feedbackLayout = view.findViewById(R.id.feedbackLayout);
        aboutUsLayout = view.findViewById(R.id.aboutUsLayout);
        likeUsLayout = view.findViewById(R.id.likeUsLayout);
        wallpaperHistoryLayout = (RelativeLayout) view.findViewById(R.id.wallpaper_history);
        TextView proTextView = (TextView) view.findViewById(R.id.tv_pro);
        specificTimeLayout = view.findViewById(R.id.layout_specfic_time);
        specificTimeText = view.findViewById(R.id.tv_specific_time);
        lockSpinner = view.findViewById(R.id.spinnerLock);
        applyTypeSpinner = view.findViewById(R.id.spinneraAplyType);
        //set pro
        proTextView.setText(R.string.bu_pro_version);
        // set toggle state
        autoWallpaperSwitch.setChecked(AppPreferences.isPeriodicEnabled(getContext()));
        wifiOnlySwitch.setChecked(AppPreferences.isRunOnWifi(getContext()));
        greyScaleSwitch.setChecked(AppPreferences.isGrayMode(getContext()));
        // listen for changes
        autoWallpaperSwitch.setOnCheckedChangeListener(this);
        // Listeners are attached only after the setChecked calls above, so restoring saved state
        // writes no preference and resets no schedule.
        wifiOnlySwitch.setOnCheckedChangeListener(this);
        greyScaleSwitch.setOnCheckedChangeListener(this);
        personaliseLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
        likeUsLayout.setOnClickListener(this);
        specificTimeLayout.setOnClickListener(this);
        wallpaperHistoryLayout.setOnClickListener(this);
        view.findViewById(R.id.blog_layout).setOnClickListener(this);
        view.findViewById(R.id.blog_layout).setVisibility(View.GONE);
        // The lock-screen row is shown only on Android N (API 24) or newer.
        lockLayout.setVisibility(isNougatOrNewer() ? View.VISIBLE : View.GONE);
        buyLayout.setVisibility(View.VISIBLE);
        // populate spinners
        setupSpinners();

        // set spinner selections according to available preferences
        if (AppPreferences.isPeriodicEnabled(getContext())) {
            // A stored interval of 3 selects position 2; when the periodic option is off, the
            // spinner keeps its default position.
            timeSpinner.setSelection(AppPreferences.getPeriodicTime(getContext()) - 1);
        }
        // Stored lock and apply-type values are used directly as positions.
        lockSpinner.setSelection(AppPreferences.getLockScreenType(getContext()));
        applyTypeSpinner.setSelection(AppPreferences.getApplyWallpaperType(getContext()));
        // listen for changes
        timeSpinner.setOnItemSelectedListener(this);
        // If a spinner reports its initial selection after these listeners are attached, the time
        // case returns early for an unchanged interval and the other two write back the same
        // position.
        lockSpinner.setOnItemSelectedListener(this);
        applyTypeSpinner.setOnItemSelectedListener(this);
        // Interval controls are visible only while the auto switch is on; onCheckedChanged keeps
        // this in step.
        frequencyLayout.setVisibility(autoWallpaperSwitch.isChecked() ? View.VISIBLE : View.GONE);
        setHasOptionsMenu(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the number of specific times, for example "2" for two entries, and hides the text
        // when there are none; it runs on every resume, so edits made in TimeActivity show on
        // return.
        specificTimeText.setText(String.valueOf(TimeDataCache.getTimeData().getTimeModels().size()));
        specificTimeText.setVisibility(TimeDataCache.getTimeData().getTimeModels().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case stores its preference first; only the two scheduling switches then call
        // resetSchedule.
        switch (buttonView.getId()) {
            case R.id.autoWallpaperSwitch:
                if (isChecked) {
                    // set default time
                    final int defaultTime = 3;
                    // Turning the switch on stores 3 and selects position 2 (3 - 1); if the
                    // spinner then reports that selection, onItemSelected finds 3 already stored
                    // and returns without a second reschedule.
                    AppPreferences.setPeriodicTime(getContext(), defaultTime);
                    timeSpinner.setSelection(defaultTime - 1);
                } else {
                    // Turning the switch off clears the stored interval instead of writing a
                    // value.
                    AppPreferences.resetPeriodicTime(getContext());
                }
                // Runs for both on and off, so the schedule follows the new switch state.
                WallpaperUtils.resetSchedule(getActivity());
                frequencyLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case R.id.wifiOnly:
                AppPreferences.setRunOnWifi(getContext(), isChecked);
                // Wifi-only also resets the schedule, while grey scale below only stores its flag.
                WallpaperUtils.resetSchedule(getActivity());
                break;
            case R.id.randomGreyScale:
                AppPreferences.setGrayMode(getContext(), isChecked);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.timeSpinner:
                // color spinner text
                TextView textView = (TextView) parent.getChildAt(0);
                if (textView != null) {
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                }
                // interval == position + 1
                int interval = position + 1;
                // Example: with 4 stored, position 3 gives interval 4, so nothing is written and
                // nothing is rescheduled; position 5 stores 6 and resets the schedule.
                if (interval == AppPreferences.getPeriodicTime(getContext())) return;
                AppPreferences.setPeriodicTime(getContext(), interval);
                WallpaperUtils.resetSchedule(getActivity());
                break;
            case R.id.spinnerLock:
                // Stores the raw position, which onCreateView reads back through setSelection.
                AppPreferences.setLockScreenType(getContext(), position);
                break;
            case R.id.spinneraAplyType:
                AppPreferences.setApplyWallpaperType(getContext(), position);
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one action; buyLayout and wallpaper_history both open the donate
        // dialog, and blog_layout opens TimeActivity as the specific-time row does.
        switch (v.getId()) {
            case R.id.personaliseLayout:
                Intent intent = new Intent(getActivity(), CategoryActivity.class);
                startActivity(intent);
                break;
            case R.id.recommendLayout:
                WallpaperUtils.shareApp(getContext());
                WallpaperUtils.logEvent("Recommend app ", "clicked");
                break;
            case R.id.rateUsLayout:
                WallpaperUtils.openPlayStore(getContext());
                WallpaperUtils.logEvent("Rate Us Playstor", "clicked");
                break;
            case R.id.aboutUsLayout:
                Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.buyLayout:
                WallpaperUtils.showDonateDialog(getActivity());
                break;
            case R.id.feedbackLayout:
                WallpaperUtils.sendFeedback(getContext());
                break;
            case R.id.wallpaper_history:
                WallpaperUtils.showDonateDialog(getActivity());
                break;
            case R.id.likeUsLayout:
                WallpaperUtils.showSocialDialog(getActivity());
                break;
            case R.id.layout_specfic_time:
                startActivity(new Intent(getContext(), TimeActivity.class));
                break;
            case R.id.blog_layout:
                WallpaperUtils.logEvent("Blogs Clicked", "MoreStory");
                startActivity(new Intent(getContext(), TimeActivity.class));
                break;
        }

    }


}

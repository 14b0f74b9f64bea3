/*
 * Shows a non-cancelable rating dialog with a star bar whose label changes with the rating.
 * onCreateDialog builds the AlertDialog and registers this fragment as its show listener. onShow
 * then replaces the positive button's click handling, so the dialog stays open while no star is
 * chosen. A rating above 3 calls the optional callback and resets the rate count, a lower one
 * marks rating done, and Rate Later only resets the count.
 */
package com.telvatro.everydaywallpaper.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.dataobject.CallBackFrag;

public class RatingDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {
    private Activity activity;
    private TextView errorText;
    private TextView ratingLabel;
    private AlertDialog dialog;
    private RatingBar ratingBar;
    /**
     * Optional; setCallback must run before a rating above 3 is submitted, or that path skips the
     * callback.
     */
    private CallBackFrag callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater li = getActivity().getLayoutInflater();
        // Kept so the button handlers can write preferences through the activity after
        // onCreateDialog returns.
        activity = getActivity();
        View view = li.inflate(R.layout.custom_rating_dialog, null);
        builder.setView(view);
        TextView title = view.findViewById(R.id.headingTextView);
        errorText = view.findViewById(R.id.select_error);
        title.setText("Do you love Everyday Wallpaper? It won't take more than one minute to rate the app. Thanks for your support!");
        title.setTextColor(Color.parseColor("#A5000000"));

        ratingLabel = view.findViewById(R.id.text_for_ratingbar);
        ratingBar = view.findViewById(R.id.ratingBarinDialogBox);
        // The empty listener still makes AlertDialog create the positive button, which onShow then
        // rewires so a click no longer dismisses the dialog.
        builder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        builder.setNegativeButton("Rate Later", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Puts the rate count back to 1 rather than marking rating done, so a later prompt
                // can still appear.
                AppPreferences.resetRateCount(activity);
                getDialog().cancel();
            }
        });


        dialog = builder.create();
        // With cancel disabled, back presses and outside touches are ignored, so only the buttons
        // can close the dialog.
        dialog.setCancelable(false);
        dialog.setOnShowListener(this);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // Exact float compares match only whole-star values; any other rating leaves the
                // label text as it was.
                if (rating == 1) {

                    ratingLabel.setText("needs attention");
                } else if (rating == 2) {

                    ratingLabel.setText("needs improvement");
                } else if (rating == 3) {

                    ratingLabel.setText("It's Ok");
                } else if (rating == 4) {

                    ratingLabel.setText("Like it");
                } else if (rating == 5) {

                    ratingLabel.setText("Love it");
                }

            }
        });


        return dialog;
    }

    @Override
    public void onShow(final DialogInterface dialog1) {

        // The button exists only after the dialog is shown, which is why this wiring happens here
        // and not in onCreateDialog.
        Button b = ((AlertDialog) dialog1).getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A rating of 0 means no star was chosen; showing the error text and returning
                // without dismiss keeps the dialog open.
                if (ratingBar.getRating() == 0.0f) {

                    errorText.setVisibility(View.VISIBLE);
                } else {
                    WallpaperUtils.logEvent("Rate", ratingBar.getRating() + " STAR");

                    // Only 4 or 5 stars take this branch.
                    if (ratingBar.getRating() > 3) {
                        if (callback != null) {
                            callback.onCallBack();
                        }
                        AppPreferences.resetRateCount(activity);
                    } else {
                        // Ratings of 1 to 3 set rate_done to true, and no callback is made.
                        AppPreferences.setRateDone(activity, true);
                    }

                    // Needed here because this listener replaced the default one that would have
                    // closed the dialog.
                    dismiss();
                }

            }
        });

    }


    public void setCallback(CallBackFrag callback) {
        this.callback = callback;
    }
}

/*
 * Base class for the app's activities. It implements ScreenHost with density-based unit
 * conversion, a toast helper and a blocking transparent loading dialog. onCreate sets the layout,
 * a handler, the dialog and the slide animations, and the lifecycle methods report to
 * AppController. One static counter is shared by all subclasses, and every third counted back
 * press opens AppAdActivity. On resume the activity finishes itself when AppController says it
 * should after an ad; otherwise it reports the resume.
 */
package com.telvatro.everydaywallpaper.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.activity.AppAdActivity;
import com.telvatro.everydaywallpaper.app.AppController;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseActivity extends AppCompatActivity implements ScreenHost {
    /**
     * Static, so the count outlives each activity and is shared by every subclass. Because of the
     * short-circuit in onBackPressed, only presses where shouldSkipAd returns false increment it.
     */
    protected static AtomicInteger adCounter = new AtomicInteger();
    protected Handler handler;
    /**
     * Built once in initDialog during onCreate and null before that.
     */
    MaterialDialog dialog;

    private Animation slideUpAnimation, slideDownAnimation;

    /**
     * Builds a loading dialog that back presses and outside touches cannot close, so only
     * hideLoading dismisses it. The window background is also cleared so only the custom view
     * shows.
     */
    private void initDialog() {
        View v = getLayoutInflater().inflate(R.layout.dialog, null);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(v, true);
        builder.cancelable(false);
        builder.backgroundColorRes(R.color.transparent);
        builder.canceledOnTouchOutside(false);
        dialog = builder.build();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public int dpToPx(int dips) {
        return (int) (getDensity() * dips);
    }


    @Override
    public int pxToDp(int pixels) {
        return (int) (pixels / getDensity());
    }

    @Override
    public int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }


    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    /**
     * Makes the toolbar the action bar with a white title and an up arrow. Tapping the arrow runs
     * onBackPressed, so it also counts toward the ad counter.
     */
    protected void setupToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        setTitle(title);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }



    @Override
    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void hideLoading() {
        // Any exception is swallowed, including one from a dialog not yet built, so callers need
        // no checks.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {

        }
    }


    @Override
    public void onBackPressed() {
        // Example: the first and second counted presses only go back. The third makes the counter
        // 3, 3 % 3 is 0, and AppAdActivity starts after super has handled the back press.
        super.onBackPressed();
        if (!shouldSkipAd() && adCounter.incrementAndGet()%3==0){
            startActivity(new Intent(this, AppAdActivity.class));

        }
    }

    /**
     * Subclasses return true to keep their back presses out of the ad count.
     */
    protected boolean shouldSkipAd() {
        return false;
    }

    @Override
    public void showLoading() {
        try {
            dialog.show();

        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of -1 lets a subclass set its own content view.
        if (getLayoutId() != -1)
            setContentView(getLayoutId());
        // Created without a looper argument, so it is bound to the thread running onCreate, which
        // is the main thread.
        handler = new Handler();
        initDialog();
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);


    }

    protected abstract int getLayoutId();

    @Override
    protected void onPause() {
        super.onPause();
        AppController.onScreenPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked before onScreenResumed, so a screen that finishes here is not reported as
        // resumed.
        if (AppController.shouldFinishAfterAd()) {
            finish();
        } else {
            AppController.onScreenResumed();
        }
    }


    /**
     * The listener is set on the shared animation on each call, so at the end of the animation it
     * hides the view passed most recently.
     */
    public void startSlideDownAnimation(final View v) {

        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(slideDownAnimation);

    }

    public void startSlideUpAnimation(final View v) {
        // Made visible first, because a GONE view is not drawn and the animation would not show.
        v.setVisibility(View.VISIBLE);
        v.startAnimation(slideUpAnimation);
    }
}

/*
 * Runs the main screen, where a bottom navigation bar swaps tagged fragments into the content
 * area. Each section recolours the status bar, toolbar, progress strip and navigation bar, and
 * each tab change or activity start reloads a banner ad. The homeShown and exitPending flags drive
 * onBackPressed: Back first returns home, and from home it needs a second press within 2.5 seconds
 * to finish. searchMenuItem is only assigned in onCreateOptionsMenu, so showHome and the
 * navigation listener depend on the menu already existing. A local broadcast receiver, registered
 * in onStart and unregistered in onStop, slides a progress strip in and out and shows text from
 * "downloadingProgress" intents.
 */
package com.telvatro.everydaywallpaper.activity;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.app.IntroAppActivity;
import com.telvatro.everydaywallpaper.base.BaseActivity;
import com.telvatro.everydaywallpaper.fragment.FavoritesFragment;
import com.telvatro.everydaywallpaper.fragment.HomeFragment;
import com.telvatro.everydaywallpaper.fragment.HomeFragment2;
import com.telvatro.everydaywallpaper.fragment.MoreFragment;
import com.telvatro.everydaywallpaper.fragment.MyAlbumsFragment;
import com.telvatro.everydaywallpaper.dataobject.CallBackFrag;
import com.telvatro.everydaywallpaper.dataobject.ScreenInfo;
import com.telvatro.everydaywallpaper.presenter.CachedAdView;
import com.telvatro.everydaywallpaper.presenter.ads.BannerAdLoader;
import com.telvatro.everydaywallpaper.utils.AppPreferences;
import com.telvatro.everydaywallpaper.utils.RatingDialogFragment;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

public class HomeActivity extends BaseActivity  {

   /**
    * Banner currently placed in the ad container. destroyAd releases it and sets it to null so the
    * next load starts from nothing.
    */
   AdView adView;
    private AppBarLayout appBar;
    private Toolbar toolbar;
    /**
     * True while the home section is showing. onBackPressed reads it to choose between returning
     * home and the exit confirmation.
     */
    private boolean homeShown;
    BottomNavigationView bottomNavigation;
    private BottomNavigationView.OnNavigationItemSelectedListener navListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // Cleared first because only the home branch, through showHome, sets it again.
                    // Any other tab therefore makes the next Back go home.
                    homeShown = false;
                    // Every selection asks for a fresh banner. loadBannerAd ignores the call while
                    // an earlier load is still pending.
                    loadBannerAd();

                    switch (item.getItemId()) {
                        case R.id.navigation_home: {
                            showHome();

                            return true;
                        }
                        case R.id.navigation_dashboard: {


                            // The tag lookup reuses an instance the fragment manager already
                            // holds, such as one kept on the back stack, so repeated taps do not
                            // build a new fragment each time.
                            Fragment fragment = findFragment("CategoryFragment");
                            if (fragment == null)
                                fragment = new HomeFragment();
                            showFragment(fragment, "CategoryFragment");

                            searchMenuItem.setVisible(true);
                            applyTheme(getString(R.string.title_dashboard), R.color.colorPrimary, R.color.colorPrimaryDark);

                            return true;
                        }
                        case R.id.navigation_fav: {
                            Fragment fragment = findFragment("FavFragment");
                            if (fragment == null)
                                fragment  = new FavoritesFragment();
                            showFragment(fragment, "FavFragment");

                            searchMenuItem.setVisible(false);
                            applyTheme(getString(R.string.title_fav), R.color.red, R.color.red_400);

                            return true;
                        }
                        case R.id.navigation_my_album: {
                            Fragment fragment = findFragment("MyAlbumFragment");
                            if (fragment == null)
                                fragment = new MyAlbumsFragment();
                            showFragment(fragment, "MyAlbumFragment");

                            searchMenuItem.setVisible(false);
                            applyTheme(getString(R.string.title_my_album), R.color.teal_500, R.color.teal_700);

                            return true;
                        }
                        case R.id.navigation_more: {
                            Fragment fragment = findFragment("MoreFragment");
                            if (fragment == null)
                                fragment = new MoreFragment();
                            showFragment(fragment, "MoreFragment");

                            searchMenuItem.setVisible(false);
                            applyTheme(getString(R.string.title_more), R.color.blue_grey_700, R.color.blue_grey_800);

                            return true;
                        }
                    }
                    // Ids not handled above return false, so the navigation view does not mark
                    // that item as selected.
                    return false;
                }
            };
    private MenuItem searchMenuItem;
    private TextView progressText;
    /**
     * Set by the first Back press on home and cleared by a runnable posted 2500 ms later. A second
     * press while it is still set finishes the activity.
     */
    private boolean exitPending = false;
    private RelativeLayout progressLayout;
    /**
     * Stops banner loads from overlapping. It is cleared on success in attachAdView and on failure
     * through clearAdLoading.
     */
    boolean adLoading = false;

    private void clearAdLoading() {
        adLoading = false;
    }

    /**
     * Replaces whatever is in R.id.content and records the change on the back stack. If commit
     * throws IllegalStateException, as it does once the activity state has been saved, the switch
     * is skipped.
     */
    private void showFragment(Fragment fragment, String frgName) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content, fragment, frgName);
            transaction.addToBackStack(null);
            transaction.commit();
        }
        catch (IllegalStateException te) {

        }
    }

    /**
     * Old views are removed before the shared loader is asked for an ad. The success callback
     * attaches the ad and makes the container visible. The failure callback only clears the guard,
     * so after a failure the container stays hidden.
     */
    private void loadAdInto(FrameLayout adContainer) {
        adContainer.removeAllViews();
        BannerAdLoader.getInstance().loadAd(
                cachedAd -> attachAdView(adContainer, cachedAd),
                this::clearAdLoading);
    }


    private void trackScreen() {
        WallpaperUtils.logScreen(this, "HOME SCREEN");
    }

    /**
     * Order matters here: the guard is set, the current AdView is destroyed, the shared loader is
     * reset, and the container is hidden until attachAdView shows it again.
     */
    private void loadBannerAd() {
        if (adLoading) return;
        adLoading = true;
        destroyAd();
        BannerAdLoader.getInstance().reset();
        FrameLayout adContainer = findViewById(R.id.adcontainer);
        adContainer.setVisibility(View.GONE);
        loadAdInto(adContainer);
    }


    /**
     * Applies one section's look. For example, favourites passes title_fav, red and red_400. The
     * darker colour goes to the status bar, and the primary colour goes to the toolbar, the
     * progress strip and the navigation items. Because showRatingPrompt is called at the end,
     * every section switch is a chance to show the rating prompt.
     */
    private void applyTheme(String title, int primaryColor, int darkPrimaryColor) {
        // setStatusBarColor exists only from Lollipop onward, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, darkPrimaryColor));
        }
        this.setTitle(title);
        progressLayout.setBackgroundResource(primaryColor);
        // At 0.8 alpha the content stays slightly visible behind the progress strip.
        progressLayout.setAlpha(0.8f);
        toolbar.setBackgroundResource(primaryColor);
        bottomNavigation.setItemBackgroundResource(primaryColor);
        appBar.setExpanded(true, true);

        showRatingPrompt();
    }

    /**
     * getRealSize reports the full display size, including areas used by system bars, and that
     * size is saved through AppPreferences as a ScreenInfo.
     */
    private void storeScreenSize() {
        int width;
        int height;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(point);
        width = point.x;
        height = point.y;
        ScreenInfo screenInfo = new ScreenInfo(width, height);
        AppPreferences.saveScreenInfo(screenInfo);
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Rate opens the store address
     * (the string resource followed by the package name) and marks rating as done, which stops
     * showRatingPrompt for good. Not now resets the counter, so the prompt waits until the count
     * reaches 10 again.
     */
    private void showRateDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.thanks_for_rating))
                .setCancelable(false)
                .setMessage(getResources().getString(R.string.rate_us_msg))
                .setPositiveButton(getResources().getString(R.string.rate_us), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(getString(R.string.playStoreURL) + getPackageName()));
                        startActivity(i);
                        AppPreferences.setRateDone(HomeActivity.this, true);
                    }
                })
                .setNegativeButton(R.string.not_now, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        AppPreferences.resetRateCount(HomeActivity.this);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Rewrites the stored periodic value once. 9 first becomes 8. 30 becomes 4, marks the upgrade
     * and opens the settings dialog. Otherwise, if no upgrade has been recorded and the value is
     * neither 0 nor 8, it goes up by one (for example 3 becomes 4) and the upgrade flag stops this
     * from repeating on later launches.
     */
    private void migratePeriodicTime() {
        if (AppPreferences.getPeriodicTime(this) == 9)
            AppPreferences.setPeriodicTime(this, 8);

        //handle update layout
        if (AppPreferences.getPeriodicTime(this)==30) {
            AppPreferences.setPeriodicTime(this, 4);
            AppPreferences.setUpgradedToNewVersion(this);
            WallpaperUtils.showSettingsDialog(this,true);
        }
        else if ((!AppPreferences.isUpgradeToNewVersion(this)) && AppPreferences.getPeriodicTime(this)!=0 && AppPreferences.getPeriodicTime(this)!=8) {
            AppPreferences.setUpgradedToNewVersion(this);
            AppPreferences.setPeriodicTime(this, AppPreferences.getPeriodicTime(this)+1);
        }
    }

    /**
     * Runs only when rating is not yet done and the counter is at least 10. The counter is reset
     * before the dialog appears, so the next applyTheme call does not show it again.
     * showRateDialog runs when the fragment calls back.
     */
    private void showRatingPrompt() {
        if ((!AppPreferences.isRateDone(this)) && AppPreferences.getRateCount(this)>=10) {
            AppPreferences.resetRateCount(this);

            RatingDialogFragment ratingDialogFragment = new RatingDialogFragment();
            ratingDialogFragment.setCallback(this::showRateDialog);
            ratingDialogFragment.show(getSupportFragmentManager(), "Tag");

        }
    }

    private void destroyAd() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Returns null when no fragment has that tag or when the lookup throws. Callers then create a
     * new instance.
     */
    private Fragment findFragment(String frgName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = null;
        try {
            fragment = fragmentManager.findFragmentByTag(frgName);
        } catch (Exception e) {

        }
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * applyTheme uses progressLayout, bottomNavigation and appBar, so onCreate must find those
     * views before calling this method.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this,android.R.color.white));
        applyTheme(getString(R.string.title_home), R.color.light_blue_600, R.color.light_blue_800);

    }
    /**
     * The guard is cleared and the container shown even when no ad arrived. A cached view may
     * still belong to an earlier parent, and Android refuses to add a view that already has a
     * parent, so it is detached first.
     */
    private void attachAdView(FrameLayout container, CachedAdView cachedAd) {
        adLoading = false;
        container.setVisibility(View.VISIBLE);
        if (cachedAd == null) return;
        View cachedView = cachedAd.getView();
        // Remove the ad from any previous parent
        ViewGroup parent = cachedView != null ? (ViewGroup) cachedView.getParent() : null;
        if (parent != null) parent.removeView(cachedView);
        container.addView(cachedView);
        this.adView = (AdView) cachedView;
    }
    /**
     * Shows the home fragment and applies the home toolbar theme.
     */
    public void showHome() {
        homeShown = true;
        Fragment fragment = findFragment("HomeFragment");

        if (fragment == null)
            fragment = new HomeFragment2();
        showFragment(fragment, "HomeFragment");

        applyTheme(getString(R.string.title_home), R.color.light_blue_600, R.color.light_blue_800);
        searchMenuItem.setVisible(true);
        // Checking the home item keeps the bar in step when showHome is reached through Back
        // instead of a tap.
        bottomNavigation.getMenu().findItem(R.id.navigation_home).setChecked(true);
    }
    @Override
    public void onBackPressed() {
        // From any other section Back returns home. super is never called, so fragment back-stack
        // entries are not popped here.
        if (!homeShown)
            showHome();
        else {
            if (!exitPending) {
                exitPending = true;
                showToast(R.string.msg_to_exit);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2500);
            } else {
                finish();
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bottomNavigation = findViewById(R.id.navigation);
        appBar = findViewById(R.id.appBar);
        progressLayout = findViewById(R.id.progressLayout);
        progressText = findViewById(R.id.progressUpdate);

        // Subscribes this install to the "wallpaper" messaging topic every time the activity is
        // created.
        FirebaseMessaging.getInstance().subscribeToTopic("wallpaper");

        // The flag is cleared before the intro starts, so the intro appears only on the first
        // launch.
        if (AppPreferences.isAppFirstLaunch(this)) {
            AppPreferences.setAppFirstLaunch(this, false);
            Intent intent = new Intent(this, IntroAppActivity.class);
            startActivity(intent);
        }

        initToolbar();
        bottomNavigation.setOnNavigationItemSelectedListener(navListener);

        // showHome() is not used here because it touches searchMenuItem, which is only assigned in
        // onCreateOptionsMenu.
        homeShown = true;
        // homeShown is already true, so a Back press right after launch goes straight to the exit
        // confirmation.
        showFragment(new HomeFragment2(), "HomeFragment");


        migratePeriodicTime();
        trackScreen();
        storeScreenSize();

        // The interstitial is only set up and preloaded once the stored full-screen ad count
        // reaches 3.
        if (AppPreferences.getFullScreenAdCount(this) >= 3) {
            InterstitialAdManager.getInstance().initAndLoad(this);
        }
    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_search, menu);
        // This is the only place searchMenuItem is assigned.
        searchMenuItem = menu.findItem(R.id.action_search);
            MenuItem rewardMenuItem = menu.findItem(R.id.action_reward);
            rewardMenuItem.setVisible(true);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The shared-element transition needs Lollipop. On older versions the options stay
            // null and SearchActivity opens without the animation.
            case R.id.action_search: {

                View sharedView = toolbar.findViewById(R.id.action_search);
                String transitionName = getString(R.string.transition_search_back);

                Bundle transitionActivityOptions = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(this, sharedView, transitionName).toBundle();
                }
                startActivity(new Intent(this, SearchActivity.class), transitionActivityOptions);
                return true;
            }
            case R.id.action_reward: {

                startActivity(new Intent(this, RewardActivity.class));
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the "message" text and the "showUpdate" flag, which defaults to false. The strip
     * slides up only when hidden, and slides down after 1500 ms only when visible. A series of
     * messages with the same flag therefore just updates the text.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String progressUpdate = intent.getStringExtra("message");
            boolean isShowProgress = intent.getBooleanExtra("showUpdate",false);

            if (isShowProgress && progressLayout.getVisibility()==View.GONE) {
                startSlideUpAnimation(progressLayout);
            }
            else if ( !isShowProgress && progressLayout.getVisibility()==View.VISIBLE) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        startSlideDownAnimation(progressLayout);
                    }
                }, 1500);
            }

            progressText.setText(progressUpdate);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // The strip is hidden on every resume. The next broadcast with showUpdate set slides it
        // back up.
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    protected boolean shouldSkipAd() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with destroyAd in onStop, so each visible period gets its own banner, and
        // progress broadcasts arrive only while the activity is started.
        loadBannerAd();
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, new IntentFilter("downloadingProgress"));
    }


    @Override
    protected void onStop() {
        super.onStop();

        destroyAd();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
    }

}

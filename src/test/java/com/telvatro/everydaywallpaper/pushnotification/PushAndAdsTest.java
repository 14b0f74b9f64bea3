/*
 * Robolectric tests for push messages, notifications, ad screens and the links on the About and
 * More screens. Each test builds a service, activity or dialog fragment, drives it through direct
 * calls, clicks or back presses, and then inspects Robolectric shadows: the notification manager,
 * the next started activity, the latest shown dialog and the preferences read back through
 * AppPreferences. setUp writes the same preferences before every test, so each screen opens in the
 * state a returning user would see. The idle helper advances the main looper so that posted and
 * briefly delayed work has run before the assertions that follow it.
 */
package com.telvatro.everydaywallpaper.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.facebook.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.telvatro.everydaywallpaper.HostRule;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.activity.AboutActivity;
import com.telvatro.everydaywallpaper.activity.AdActivity;
import com.telvatro.everydaywallpaper.activity.AppAdActivity;
import com.telvatro.everydaywallpaper.activity.HomeActivity;
import com.telvatro.everydaywallpaper.activity.RewardActivity;
import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.provider.ProviderFactory;
import com.telvatro.everydaywallpaper.provider.RemoteSourcesTest;
import com.telvatro.everydaywallpaper.utils.AppPreferences;
import com.telvatro.everydaywallpaper.utils.RatingDialogFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushAndAdsTest {
    @Rule
    public final HostRule host = new HostRule();
    /**
     * Application context shared by every test. Preferences written through it in setUp are the
     * ones the activities and services later read, and the assertions read them back through it
     * too.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Set in every setUp, ahead of any activity or service the test builds, so code reading
        // the property named by AppController.API_BASE_PROPERTY already sees this value.
        System.setProperty(AppController.API_BASE_PROPERTY, "http://127.0.0.1:9");
        // Not the first launch, interval already chosen, no rating prompt.
        AppPreferences.setAppFirstLaunch(app, false);
        // A nonzero periodic time is stored. In AutoChangeTest, 0 means automatic changes are off,
        // and turning the switch on stores 3.
        AppPreferences.setPeriodicTime(app, 4);
        AppPreferences.setUpgradedToNewVersion(app);
    }

    /**
     * Moves the main looper's clock forward one second and runs everything due by then, such as ad
     * loads, list fills and dialog shows. Work delayed longer than a second stays queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /**
     * Builds a RemoteMessage whose data holds the strings taken two at a time as key and value.
     * For example, message("a", "1", "b", "2") gives {a=1, b=2}, so callers pass an even number of
     * strings.
     */
    private static RemoteMessage message(String... pairs) {
        Bundle data = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) data.putString(pairs[i], pairs[i + 1]);
        return new RemoteMessage(data);
    }

    /**
     * Removes and returns the next intent this activity started, or null when none is pending.
     * Each call consumes one intent, so successive clicks are checked in order.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pushIsStoredThenDeliveredByTheChain() {
        assertNotNull(FirebaseApp.getInstance());
        MyMessagingService service = Robolectric.setupService(MyMessagingService.class);
        // An everyday push with a url and a gId. Of the three messages, it is the only one the
        // provider chain later returns.
        service.onMessageReceived(message("everyNoti", "yes", "url", "https://img.example/p.jpg", "gId", "42"));
        // not an everyday message, and an image push: neither is stored
        service.onMessageReceived(message("everyNoti", "no", "url", "https://img.example/x.jpg"));
        // An image push (showImage set). Even with everyNoti=yes it is not stored, which is why
        // the chain below returns only p.jpg.
        service.onMessageReceived(message("everyNoti", "yes", "url", "https://img.example/y.jpg", "showImage", "1"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // None of the three messages carries noti, so the service posts no notification at all.
        assertEquals(0, shadowOf(nm).size());

        RemoteSourcesTest.Picks picks = new RemoteSourcesTest.Picks();
        // The chain is asked for one random image. The stored push answers it, and the callback
        // records both the image and the name of the source that served it.
        ProviderFactory.createChain(picks).requestRandomImage();
        assertEquals(1, picks.images.size());
        assertEquals("https://img.example/p.jpg", picks.images.get(0).getUrl());
        assertEquals("Push Notification Provider", picks.sources.get(0));
    }

    @Test
    public void notiMessagePostsATextNotificationThatOpensHome() {
        // A noti flag makes the service post a text notification, using the message value as both
        // the title and the expanded text.
        Robolectric.setupService(MyMessagingService.class)
                .onMessageReceived(message("everyNoti", "yes", "noti", "1", "message", "New pack"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(manager).getNotification(178);
        assertEquals("PUSH_NOTI", n.getChannelId());
        // The channel exists afterwards, created by the service while posting, since the test
        // never creates it.
        assertNotNull(manager.getNotificationChannel("PUSH_NOTI"));
        assertEquals("New pack", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New pack", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The content intent is a PendingIntent. Its saved intent shows which activity a tap on
        // the notification starts.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void bannerAndListAdsComeFromTheStandIns() {
        // setup() runs create, start and resume; idle() then lets the banner load that was posted
        // to the looper complete.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        ViewGroup banner = home.findViewById(R.id.adcontainer);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The loaded banner is the first child of the container, which has been made visible.
        assertTrue(banner.getChildAt(0) instanceof AdView);

        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class).setup().get();
        RecyclerView list = reward.findViewById(R.id.my_recycler_view);
        idle();
        // After one second of looper time, the reward list holds five rows, and the row at
        // position 1 is an ad row.
        assertEquals(5, list.getAdapter().getItemCount());
        ViewGroup slot = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.google_ads);
        assertTrue(slot.getChildAt(0) instanceof AdView);
        // refresh from the menu rebuilds the same rows
        shadowOf(reward).clickMenuItem(R.id.action_rewards_refresh);
        idle();
        // Refreshing replaces the rows rather than appending to them, so the count is still five.
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void thirdBackPressOpensTheAdScreen() {
        // The controller is kept so every loop iteration reads the same AboutActivity instance.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        int ads = 0;
        for (int i = 0; i < 3; i++) {
            about.get().onBackPressed();
            Intent started = next(about.get());
            // Only intents aimed at AppAdActivity are counted. A press that starts nothing, or
            // starts another screen, adds nothing, and exactly one ad screen must appear over
            // three presses.
            if (started != null && started.getComponent().getClassName().equals(AppAdActivity.class.getName())) ads++;
        }
        assertEquals(1, ads);

        // the ad screen shows the stand-in interstitial and closes, saving the ad time
        AppPreferences.incrementFullScreenAdCount(app);
        AppPreferences.incrementFullScreenAdCount(app);
        AppPreferences.incrementFullScreenAdCount(app);
        AppAdActivity ad = Robolectric.buildActivity(AppAdActivity.class).setup().get();
        idle();
        // After one second the ad screen has finished by itself, without any input from the test.
        assertTrue(ad.isFinishing());
        // Showing the ad saved the ad time, so another ad is not yet due.
        assertFalse(AppPreferences.isAdsTimingDue(app));
    }

    @Test
    public void adAfterABackgroundChangeClosesTheScreenBehindIt() {
        // The counter starts at three; the ad shown below raises it to four.
        for (int i = 0; i < 3; i++) AppPreferences.incrementFullScreenAdCount(app);
        // The power manager reports the device as not interactive while the ad screen runs.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        // One intent, with extra_running false and fromDownload true, is reused for both launches
        // below.
        Intent intent = new Intent(app, AdActivity.class).putExtra("extra_running", false).putExtra("fromDownload", true);
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        idle();
        assertTrue(ad.isFinishing());
        // The ad was shown and counted once: 3 + 1 = 4.
        assertEquals(4, AppPreferences.getFullScreenAdCount(app));

        AboutActivity behind = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // An activity created after the ad finishes at once. This is how the ad closes the screen
        // that was behind it.
        assertTrue(behind.isFinishing());

        // within 30 s of the last ad the screen closes at once: no ad, nothing closes behind it
        AdActivity again = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        idle();
        assertTrue(again.isFinishing());
        assertEquals(4, AppPreferences.getFullScreenAdCount(app));
        assertFalse(Robolectric.buildActivity(AboutActivity.class).setup().get().isFinishing());
    }

    @Test
    public void moreRowsFireTheirIntentsAndDialogs() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomNavigationView nav = home.findViewById(R.id.navigation);
        nav.setSelectedItemId(R.id.navigation_more);
        idle();
        // Any intent started by switching to the More tab is discarded, so each next() below sees
        // only the row just clicked.
        next(home);

        home.findViewById(R.id.recommendLayout).performClick();
        Intent share = next(home);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The recommend row wraps an ACTION_SEND intent inside a chooser.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        home.findViewById(R.id.rateUsLayout).performClick();
        // The rate row opens the store URL from playStoreURL with the app's package name appended.
        assertEquals(app.getString(R.string.playStoreURL) + "com.telvatro.everydaywallpaper", next(home).getDataString());

        home.findViewById(R.id.feedbackLayout).performClick();
        Intent mail = next(home);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The feedback mail body carries the pro flag, which is false under this test setup.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Pro Version : false"));

        home.findViewById(R.id.aboutUsLayout).performClick();
        assertEquals(AboutActivity.class.getName(), next(home).getComponent().getClassName());

        home.findViewById(R.id.likeUsLayout).performClick();
        // getLatestDialog returns the most recently shown dialog, here the one with the social
        // links.
        Dialog social = ShadowDialog.getLatestDialog();
        assertTrue(social.isShowing());
        social.findViewById(R.id.instagram).performClick();
        assertTrue(next(home).getDataString().startsWith("https://www.instagram.com/"));

        // Both the buy row and the history row open the same donate dialog. Its donate button
        // opens the ad-free store page, and cancel dismisses it, so each pass starts from a
        // freshly shown dialog.
        for (int row : new int[]{R.id.buyLayout, R.id.wallpaper_history}) {
            home.findViewById(row).performClick();
            Dialog donate = ShadowDialog.getLatestDialog();
            assertTrue(donate.isShowing());
            donate.findViewById(R.id.donate_us).performClick();
            assertEquals(app.getString(R.string.playStoreAdfreeURL), next(home).getDataString());
            donate.findViewById(R.id.btn_cancel).performClick();
            assertFalse(donate.isShowing());
        }
    }

    @Test
    public void aboutLinksOpenTheirPages() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The action bar has home-as-up enabled in its display options.
        assertTrue((about.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("Version 2.9.6", ((android.widget.TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        // views and urls are parallel arrays: clicking the i-th view must start ACTION_VIEW with
        // the i-th URL.
        int[] views = {R.id.privacy_policy, R.id.unsplash, R.id.tvRate, R.id.everyday_wallpaper, R.id.facebook};
        String[] urls = {app.getString(R.string.url_privacy),
                app.getString(R.string.url_unsplash) + "?utm_source=sample_app&utm_medium=referral&utm_campaign=api-credit",
                app.getString(R.string.playStoreURL) + "com.telvatro.everydaywallpaper",
                "http://www.sample-site.example", "https://www.facebook.com/pg/samplepage"};
        for (int i = 0; i < views.length; i++) {
            about.findViewById(views[i]).performClick();
            Intent open = next(about);
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(urls[i], open.getDataString());
        }
        about.findViewById(R.id.tvFeedback).performClick();
        // The feedback link is checked only by its data string; its action is not asserted.
        assertEquals(app.getString(R.string.feedbackURL), next(about).getDataString());
    }

    @Test
    public void ratingAboveThreeStarsHandsOnToTheRateDialog() {
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // A one-element array lets the lambda set a flag the test reads afterwards, because a
        // local boolean cannot be assigned from inside a lambda.
        boolean[] handedOn = {false};
        RatingDialogFragment high = new RatingDialogFragment();
        high.setCallback(() -> handedOn[0] = true);
        high.show(host.getSupportFragmentManager(), "Tag");
        idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) high.getDialog();
        // The positive button is pressed with no stars selected.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // no stars: the error shows and the dialog stays
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.select_error).getVisibility());
        ((RatingBar) dialog.findViewById(R.id.ratingBarinDialogBox)).setRating(5);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // With five stars the callback runs, and the rate-done flag stays unset, leaving the
        // rating to whatever the callback opens.
        assertTrue(handedOn[0]);
        assertFalse(AppPreferences.isRateDone(app));

        // This fragment has no callback. With two stars, the positive button marks rating as done
        // instead of handing on.
        RatingDialogFragment low = new RatingDialogFragment();
        low.show(host.getSupportFragmentManager(), "Tag2");
        idle();
        dialog = (android.app.AlertDialog) low.getDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBarinDialogBox)).setRating(2);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppPreferences.isRateDone(app));
    }
}

/*
 * Robolectric tests of the app's start and main screen. They cover the splash hand-off, the
 * first-launch intro and interval settings, the bottom tabs with their titles and colours, and
 * back-press handling. They also cover the download progress strip, the rating prompt, and the
 * home and categories feeds. startHome runs HomeActivity through setup, and shown idles the main
 * looper before reading the fragment in R.id.content, so a tab switch has been committed.
 * Preferences written through AppPreferences, such as the rate count and periodic time, carry
 * state from one activity to the next within a test.
 */
package com.telvatro.everydaywallpaper.activity;

import static com.telvatro.everydaywallpaper.HostRule.idle;
import static com.telvatro.everydaywallpaper.HostRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telvatro.everydaywallpaper.HostRule;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.app.IntroAppActivity;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.fragment.FavoritesFragment;
import com.telvatro.everydaywallpaper.fragment.HomeFragment;
import com.telvatro.everydaywallpaper.fragment.HomeFragment2;
import com.telvatro.everydaywallpaper.fragment.MoreFragment;
import com.telvatro.everydaywallpaper.fragment.MyAlbumsFragment;
import com.telvatro.everydaywallpaper.utils.AppPreferences;
import com.telvatro.everydaywallpaper.utils.RatingDialogFragment;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    @Rule
    public final HostRule api = new HostRule();

    private HomeActivity startHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Fragment transactions commit asynchronously; without this idle the previous tab's fragment
     * would still be found.
     */
    private static Fragment shown(HomeActivity home) {
        idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The interval settings dialog (WallpaperUtils.showSettingsDialog), the last one shown. */
    private static Dialog settingsDialog() {
        // found is overwritten on every match, so the last shown dialog that contains timeSpinner
        // wins. The assertion fails the test when no such dialog was ever shown.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.timeSpinner) != null) found = dialog;
        }
        assertNotNull(found);
        return found;
    }

    @Test
    public void startLandsOnHomeAndShowsTheIntroOnlyOnTheFirstLaunch() {
        // The splash starts HomeActivity, finishes itself and records one run towards the rating
        // prompt.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(1, AppPreferences.getRateCount(splash));

        // Built with the splash's own intent, so this is home as reached from the splash. On the
        // first launch it starts the intro while still showing HomeFragment2 underneath.
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals(IntroAppActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(first) instanceof HomeFragment2);
        // The first launch also opens the interval settings once (unset 30 becomes 4, "1 Hour").
        Dialog settings = settingsDialog();
        assertTrue(settings.isShowing());
        assertEquals(4, AppPreferences.getPeriodicTime(first));

        // The intro closes back to home.
        IntroAppActivity intro = Robolectric.buildActivity(IntroAppActivity.class).setup().get();
        intro.findViewById(R.id.intro_done).performClick();
        assertTrue(intro.isFinishing());

        // The first dialog is dismissed before the second start. settingsDialog then returns a
        // dialog that is not showing, which means the second launch opened no new one. The second
        // launch also starts no intro and keeps the stored interval of 4.
        settings.dismiss();
        HomeActivity second = startHome();
        assertNull(shadowOf(second).getNextStartedActivity());
        assertFalse(settingsDialog().isShowing());
        assertEquals(4, AppPreferences.getPeriodicTime(second));
    }

    @Test
    public void eachTabShowsItsScreenTitleAndColours() {
        HomeActivity home = startHome();
        BottomNavigationView nav = home.findViewById(R.id.navigation);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Each row holds a navigation item, the fragment class it must show, the toolbar title,
        // the toolbar colour and the status bar colour. Home comes last, so every earlier switch
        // moves away from a different tab and the loop ends on home.
        Object[][] tabs = {
                {R.id.navigation_dashboard, HomeFragment.class, "Categories", R.color.colorPrimary, R.color.colorPrimaryDark},
                {R.id.navigation_fav, FavoritesFragment.class, "Favourites", R.color.red, R.color.red_400},
                {R.id.navigation_my_album, MyAlbumsFragment.class, "My Albums", R.color.teal_500, R.color.teal_700},
                {R.id.navigation_more, MoreFragment.class, "More", R.color.blue_grey_700, R.color.blue_grey_800},
                {R.id.navigation_home, HomeFragment2.class, "Home", R.color.light_blue_600, R.color.light_blue_800},
        };
        for (Object[] tab : tabs) {
            nav.setSelectedItemId((int) tab[0]);
            assertEquals(tab[1], shown(home).getClass());
            assertEquals(tab[2], toolbar.getTitle().toString());
            // The toolbar background is cast to ColorDrawable; any other drawable type would throw
            // ClassCastException and fail the test.
            assertEquals(ContextCompat.getColor(home, (int) tab[3]), ((ColorDrawable) toolbar.getBackground()).getColor());
            assertEquals(ContextCompat.getColor(home, (int) tab[4]), home.getWindow().getStatusBarColor());
        }

        // The toolbar menu's search and reward items each start their own activity.
        shadowOf(home).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.action_reward);
        assertEquals(RewardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnAnotherTabGoesHomeAndTwiceOnHomeExits() {
        HomeActivity home = startHome();
        BottomNavigationView nav = home.findViewById(R.id.navigation);
        nav.setSelectedItemId(R.id.navigation_fav);
        // Back on a non-home tab switches to the home fragment and home navigation item and keeps
        // the activity open.
        home.onBackPressed();
        assertTrue(shown(home) instanceof HomeFragment2);
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());
        assertFalse(home.isFinishing());
        // The favourites tab can be chosen again after back.
        nav.setSelectedItemId(R.id.navigation_fav);
        assertTrue(shown(home) instanceof FavoritesFragment);
        // Back from favourites returns home again, so the next two presses land on the home tab.
        home.onBackPressed();

        // The first press on home only shows the exit toast.
        home.onBackPressed();
        assertEquals(home.getString(R.string.msg_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // After 2.5 s the first press no longer counts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2600));
        // 2600 ms is past the 2.5 s window, so this press counts as a new first press and the
        // activity stays open. The press straight after it exits.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void progressStripFollowsBroadcastsAndRatingAsksAfterTenRuns() {
        // Ten runs are recorded before home starts. In this test that shows RatingDialogFragment
        // under the tag "Tag" and leaves the rate count at 1.
        for (int i = 0; i < 10; i++) AppPreferences.incrementRateCount(RuntimeEnvironment.getApplication());
        HomeActivity home = startHome();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("Tag") instanceof RatingDialogFragment);
        assertEquals(1, AppPreferences.getRateCount(home));

        View strip = home.findViewById(R.id.progressLayout);
        assertEquals(View.GONE, strip.getVisibility());
        // The strip follows local "downloadingProgress" broadcasts. With showUpdate true it
        // becomes visible and shows the message text.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("downloadingProgress")
                .putExtra("message", "Downloading…").putExtra("showUpdate", true));
        idle();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals("Downloading…", ((android.widget.TextView) home.findViewById(R.id.progressUpdate)).getText().toString());
        // With showUpdate false the strip is checked as gone only after the main looper has been
        // advanced 3 s, so the hide may be delayed.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("downloadingProgress")
                .putExtra("message", "Done").putExtra("showUpdate", false));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void homeFeedShowsTheGalleryThenLoadsTheNextPageAndOpensTheViewer() throws Exception {
        HomeActivity home = startHome();
        RecyclerView list = home.findViewById(R.id.homeRecycler);
        // The first page loads asynchronously; its size is kept so the wait below can tell when
        // the second page has been appended.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        int firstPage = list.getAdapter().getItemCount();

        list.scrollToPosition(firstPage - 1);
        waitFor(() -> list.getAdapter().getItemCount() > firstPage);

        // Going back to the top and idling lays out row 0. findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        list.scrollToPosition(0);
        idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        row.itemView.performClick();
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), viewer.getComponent().getClassName());
        // The intent carries a parcelable "images" extra, while the photos themselves are read
        // back from WallpaperUtils.getImages.
        assertNotNull(viewer.getParcelableExtra("images"));
        // The viewer gets the feed's photos, the second page's once each.
        List<EverydayImage> shown = WallpaperUtils.getImages();
        // The number of distinct identifiers equals the size, so no photo appears twice after the
        // page merge.
        assertEquals(shown.size(), shown.stream().map(EverydayImage::getIdentifier).distinct().count());
    }

    @Test
    public void categoryTapOpensItsGallery() throws Exception {
        HomeActivity home = startHome();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        idle();
        RecyclerView list = home.findViewById(R.id.homeRecycler);
        // The categories list loads asynchronously. The test waits for more than six items, then
        // idles so row 0 is laid out before it is clicked.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 6);
        idle();

        // Tapping a category opens DetailedActivity for a remote collection: its title, a
        // collection photos URL as the id, and isLocal false.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Best Wallpapers", detail.getStringExtra("title"));
        assertTrue(detail.getStringExtra("id").contains("/collections/2180676/photos"));
        assertFalse(detail.getBooleanExtra("isLocal", true));
    }
}

package com.telvatro.everydaywallpaper.activity;

import static com.telvatro.everydaywallpaper.HostRule.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sangcomz.fishbun.PickerActivity;
import com.telvatro.everydaywallpaper.HostRule;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.db.FavDTO;
import com.telvatro.everydaywallpaper.db.FavGalleryDTO;
import com.telvatro.everydaywallpaper.dataobject.Gallery;
import com.telvatro.everydaywallpaper.utils.AppPreferences;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
    @Rule
    public final HostRule host = new HostRule();
    private final AppController app = (AppController) RuntimeEnvironment.getApplication();
    private DatabaseManager db;
    private final ArrayList<Uri> photos = new ArrayList<>(Arrays.asList(
            Uri.parse("content://media/external/images/media/11"), Uri.parse("content://media/external/images/media/12")));

    @Before
    public void freshDatabase() throws Exception {
        db = DatabaseManager.getInstance();
        // Remote galleries fail fast instead of reaching the network.
        System.setProperty(AppController.API_BASE_PROPERTY, "http://127.0.0.1:9");
        // Not the first launch, interval already chosen: the home screen opens without prompts.
        AppPreferences.setAppFirstLaunch(app, false);
        AppPreferences.setPeriodicTime(app, 4);
        AppPreferences.setUpgradedToNewVersion(app);
    }

    @Test
    public void favouritesTabListsTheTableAndItsEmptyStateLeadsHome() {
        for (String id : new String[]{"f1", "f2"}) {
            FavDTO fav = new FavDTO();
            fav.setPhotoId(id);
            fav.setTitle("Fav " + id);
            fav.setUrl("https://example.org/" + id + ".jpg");
            app.getDaoSession().getFavDTODao().insert(fav);
        }
        HomeActivity home = startHome();
        Fragment fav = openTab(home, R.id.navigation_fav, "FavFragment");
        RecyclerView list = fav.getView().findViewById(R.id.homeRecycler);
        assertEquals(6, list.getAdapter().getItemViewType(0));
        assertEquals(Arrays.asList("Current Wallpaper", "Fav f2", "Fav f1"), titles(list));
        assertEquals(View.GONE, fav.getView().findViewById(R.id.no_album_layout).getVisibility());

        // Back on the tab after another one, the same screen shows the table anew.
        app.getDaoSession().getFavDTODao().deleteAll();
        openTab(home, R.id.navigation_home, "HomeFragment");
        assertSame(fav, openTab(home, R.id.navigation_fav, "FavFragment"));
        View empty = fav.getView().findViewById(R.id.no_album_layout);
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.findViewById(R.id.btn_add).performClick();
        idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
        assertEquals(R.id.navigation_home, ((BottomNavigationView) home.findViewById(R.id.navigation)).getSelectedItemId());
    }

    @Test
    public void currentWallpaperIsSavedAfterThePermissionIsGranted() throws Exception {
        Bitmap wallpaper = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.BLUE);
        WallpaperManager.getInstance(app).setBitmap(wallpaper);
        List<Intent> progress = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent);
            }
        }, new IntentFilter("downloadingProgress"));
        HomeActivity home = startHome();
        RecyclerView list = openTab(home, R.id.navigation_fav, "FavFragment").getView().findViewById(R.id.homeRecycler);
        View download = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_download);
        File folder = new File(Environment.getExternalStorageDirectory(), "Everyday Wallpaper");

        download.performClick();
        assertEquals(28, shadowOf(home).getLastRequestedPermission().requestCode);
        assertTrue(progress.isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download.performClick();
        idle();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Current_Wallpaper_\\d+\\.jpg"));
        assertTrue(saved[0].length() > 0);
        assertEquals(2, progress.size());
        assertTrue(progress.get(0).getBooleanExtra("showUpdate", false));
        assertEquals("Saved Successfully", progress.get(1).getStringExtra("message"));
    }

    @Test
    public void albumIsCreatedFromPickedPhotosAfterEachCheckAndListed() {
        db.addNewAlbum("Sea", photos.subList(0, 1));
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        Fragment albums = openTab(home, R.id.navigation_my_album, "MyAlbumFragment");
        RecyclerView list = albums.getView().findViewById(R.id.homeRecycler);
        assertEquals(1, list.getAdapter().getItemCount());

        shadowOf(home).clickMenuItem(R.id.action_add);
        Intent createIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateGallary.class.getName(), createIntent.getComponent().getClassName());
        CreateGallary create = Robolectric.buildActivity(CreateGallary.class, createIntent).setup().get();
        EditText name = create.findViewById(R.id.etAddAlbum);

        shadowOf(create).clickMenuItem(R.id.action_ok);
        assertEquals(create.getString(R.string.album_not_null), String.valueOf(name.getError()));

        name.setText("Sea");
        shadowOf(create).clickMenuItem(R.id.action_ok);
        assertTrue(shows(create, R.string.select_photos));

        create.findViewById(R.id.addPhotos).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(27, picker.requestCode);
        assertEquals(PickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("intent_path", new ArrayList<>(photos)));
        RecyclerView grid = create.findViewById(R.id.add_my_recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        shadowOf(create).clickMenuItem(R.id.action_ok);
        assertTrue(shows(create, R.string.album_already_exists));
        assertFalse(create.isFinishing());

        name.setText("Beach");
        shadowOf(create).clickMenuItem(R.id.action_ok);
        assertTrue(create.isFinishing());
        Gallery beach = db.getLocalAlbums().get(1);
        assertEquals("Beach", beach.getTitle());
        assertEquals(2, db.getAlbum(beach.getIdentifier()).size());

        homeController.pause().resume();
        idle();
        assertEquals(Arrays.asList("Sea", "Beach"), titles(list));
    }

    @Test
    public void albumIsEditedUnderItsNewNameAndPhotoSet() {
        db.addNewAlbum("Beach", photos);
        CreateGallary edit = Robolectric.buildActivity(CreateGallary.class,
                CreateGallary.createEditIntent(app, "Beach", new ArrayList<>(photos))).setup().get();
        EditText name = edit.findViewById(R.id.etAddAlbum);
        assertEquals("Beach", name.getText().toString());
        assertEquals(edit.getString(R.string.edit_album), edit.getTitle().toString());
        RecyclerView grid = edit.findViewById(R.id.add_my_recycler_view);
        layout(grid);
        View remove = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.removeLayout);
        remove.performClick();
        remove.performClick(); // a second tap while the row is being removed
        assertEquals(1, grid.getAdapter().getItemCount());

        name.setText("Shore");
        shadowOf(edit).clickMenuItem(R.id.action_ok);
        assertTrue(edit.isFinishing());
        List<Gallery> albums = db.getLocalAlbums();
        assertEquals(1, albums.size());
        assertEquals("Shore", albums.get(0).getTitle());
        assertEquals(photos.get(1).toString(), db.getAlbum(albums.get(0).getIdentifier()).get(0).getCaption());
    }

    @Test
    public void sourceChoiceIsStoredAndComesBackChecked() throws Exception {
        db.addNewAlbum("Sea", photos.subList(0, 1));
        db.addNewAlbum("Beach", photos.subList(1, 2));
        CategoryActivity first = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView list = first.findViewById(R.id.my_recycler_view);
        assertEquals(Arrays.asList(true, true, true), checks(list));

        shadowOf(first).clickMenuItem(R.id.action_select_all);
        assertEquals(Arrays.asList(false, false, false), checks(list));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(first).clickMenuItem(R.id.action_ok);
        assertTrue(shows(first, R.string.select_atleast));
        assertEquals(0, app.getDaoSession().getFavGalleryDTODao().count());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(first).clickMenuItem(R.id.action_ok);
        assertTrue(first.isFinishing());
        List<String> stored = new ArrayList<>();
        for (FavGalleryDTO row : app.getDaoSession().getFavGalleryDTODao().loadAll()) stored.add(row.getGallaryID());
        assertEquals(Arrays.asList("xxxxfavimagesxxx", db.getLocalAlbums().get(1).getIdentifier()), stored);

        CategoryActivity again = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        assertEquals(Arrays.asList(true, false, true), checks(again.findViewById(R.id.my_recycler_view)));

        // With nothing saved, entries cleared before the remote galleries arrive stay cleared: only
        // the arrivals come checked, and only they are saved.
        db.deleteAllFavGallary();
        System.setProperty(AppController.API_BASE_PROPERTY, host.getBaseUrl());
        app.getRequestQueue().stop();
        CategoryActivity third = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        shadowOf(third).clickMenuItem(R.id.action_select_all);
        app.getRequestQueue().start();
        RecyclerView all = third.findViewById(R.id.my_recycler_view);
        HostRule.waitFor(() -> all.getAdapter().getItemCount() > 3);
        shadowOf(third).clickMenuItem(R.id.action_ok);
        assertEquals(all.getAdapter().getItemCount() - 3, app.getDaoSession().getFavGalleryDTODao().count());
        assertFalse(db.getAllFavGallary().stream().anyMatch(g -> g.getName().equals("xxxxfavimagesxxx")));
    }

    private HomeActivity startHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static Fragment openTab(HomeActivity home, int tab, String tag) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(tab);
        idle();
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(tag);
        layout(fragment.getView().findViewById(R.id.homeRecycler));
        return fragment;
    }


    private static void layout(View list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** Titles of the wallpaper and album rows, in list order. */
    private static List<String> titles(RecyclerView list) {
        layout(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.info_text);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    private static List<Boolean> checks(RecyclerView list) {
        layout(list);
        List<Boolean> checks = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            checks.add(((CheckBox) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.personalCheck)).isChecked());
        }
        return checks;
    }

    /** Whether a view on screen (a Snackbar's text) shows the string. */
    private static boolean shows(Activity activity, int text) {
        idle();
        boolean shown = contains(activity.getWindow().getDecorView(), activity.getString(text));
        // The Snackbar times out, so the next one shows at once. Queued behind it, the next one
        // would be held only by a weak reference, and a garbage collection could drop it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shown;
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

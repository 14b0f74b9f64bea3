/*
 * Robolectric tests of the browsing screens: DetailedActivity showing a remote gallery, a local
 * album or the applied-wallpaper history, and SearchActivity showing matches or a no-results
 * message. Each test builds its activity from an intent through detail or search. Where loading is
 * asynchronous it waits through HostRule.waitFor, then checks the loaded items, the adapter count
 * and which views are gone. The DatabaseManager singleton is fetched before every test to seed and
 * inspect albums and history. confirmDelete drives the delete menu and dialog that the album and
 * history tests share.
 */
package com.telvatro.everydaywallpaper.activity;

import static com.telvatro.everydaywallpaper.HostRule.idle;
import static com.telvatro.everydaywallpaper.HostRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatro.everydaywallpaper.HostRule;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.app.AppController;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.Photo;
import com.telvatro.everydaywallpaper.db.DatabaseManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BrowseScreensTest {
    @Rule
    public final HostRule api = new HostRule();
    private DatabaseManager db;

    @Before
    public void freshDatabase() throws Exception {
        db = DatabaseManager.getInstance();
    }

    /**
     * Runs DetailedActivity through setup (create, start, resume) with the three extras it reads.
     * In these tests local is true for a database album or the history list, and false for a
     * remote gallery id or URL.
     */
    private static DetailedActivity detail(String id, String title, boolean local) {
        Intent intent = new Intent().putExtra("id", id).putExtra("title", title).putExtra("isLocal", local);
        return Robolectric.buildActivity(DetailedActivity.class, intent).setup().get();
    }

    /**
     * Keeps the identifiers of images whose rank is 0, in list order, and skips every other rank.
     * The assertions can then compare plain identifier lists, and an empty input gives an empty
     * list.
     */
    private static List<String> ids(List<EverydayImage> images) {
        List<String> ids = new ArrayList<>();
        for (EverydayImage image : images) {
            if (image.getRank() == 0) ids.add(image.getIdentifier());
        }
        return ids;
    }

    /** Confirms the delete dialog the menu opened. */
    private static void confirmDelete(DetailedActivity activity) {
        // Clicking the delete item is expected to show the confirmation, and the latest shown
        // dialog is taken to be it. button1 is the dialog's positive button, and idle lets the
        // deletion and finish run before the caller checks the database.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(android.R.id.button1).performClick();
        idle();
    }

    @Test
    public void remoteGalleryShowsItsPhotosInAGrid() throws Exception {
        DetailedActivity activity = detail("142338135-72157690120000001", "Mountains", false);
        RecyclerView grid = activity.findViewById(R.id.my_recycler_view);
        // images stays null until the gallery has loaded, so every check below waits for it.
        waitFor(() -> activity.images != null);
        assertEquals(Arrays.asList("36412022201", "36412022202", "36412022203"), ids(activity.images));
        // The adapter count is compared with images.size(), not with the rank-0 identifiers, so
        // the grid must hold every loaded item.
        assertEquals(activity.images.size(), grid.getAdapter().getItemCount());
        // Remote galleries hide the edit button; the local album test below is the one that clicks
        // it.
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());

        // An Unsplash collection loads its next page on scrolling, and each new photo is added once.
        DetailedActivity nature = detail("https://api.unsplash.com/collections/545337/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30", "Nature", false);
        RecyclerView list = nature.findViewById(R.id.my_recycler_view);
        waitFor(() -> nature.images != null);
        // Scrolling to the last item of the first page starts the next page, and the wait ends
        // only once the adapter has grown past firstPage.
        int firstPage = list.getAdapter().getItemCount();
        list.scrollToPosition(firstPage - 1);
        waitFor(() -> list.getAdapter().getItemCount() > firstPage);
        // The adapter and images must stay the same size after the second page is appended.
        assertEquals(nature.images.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void localAlbumEditsAndDeletes() throws Exception {
        List<Uri> uris = Arrays.asList(Uri.parse("content://media/external/images/media/7"),
                Uri.parse("content://media/external/images/media/8"));
        // addNewAlbum reports success with true. The album's identifier is made by the database,
        // so it is read back from the first local album.
        assertTrue(db.addNewAlbum("Beach", uris));
        String id = db.getLocalAlbums().get(0).getIdentifier();
        DetailedActivity activity = detail(id, "Beach", true);
        // No wait comes before this check, so the album's two items, one per Uri, are already
        // present right after setup.
        assertEquals(2, ids(activity.images).size());

        // For a local album the fab opens CreateGallary, passing the album name and the same Uri
        // list in the same order for editing.
        activity.findViewById(R.id.fab).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateGallary.class.getName(), edit.getComponent().getClassName());
        assertEquals("Beach", edit.getStringExtra("albumName"));
        assertEquals(uris, edit.getParcelableArrayListExtra("imagepath"));

        confirmDelete(activity);
        // After the confirmed delete the album's rows are gone and the screen closes.
        assertTrue(db.getAlbum(id).isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyListsAppliedWallpapersAndClears() throws Exception {
        db.addToHistory(new Photo.Builder().withPhotoId("h1").withTitle("Dune").withUrlHigh("http://127.0.0.1:9/a.jpg").build());
        db.addToHistory(new Photo.Builder().withPhotoId("h2").withTitle("Lake").withUrlHigh("http://127.0.0.1:9/b.jpg").build());
        // With isLocal true, this fixed id selects the history list rather than an album.
        DetailedActivity activity = detail("xxxWallHistoryxxx", "History", true);
        // Newest first: h2 was added after h1 and is listed before it.
        assertEquals(Arrays.asList("h2", "h1"), ids(activity.images));
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());

        confirmDelete(activity);
        // The same delete flow clears the whole history, not a single entry.
        assertEquals(0, db.getHistoryCount());
        assertTrue(activity.isFinishing());
    }

    private static SearchActivity search(String query) {
        // ACTION_SEARCH with SearchManager.QUERY is the intent shape SearchActivity reads its
        // query from.
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void searchShowsMatchingPhotos() throws Exception {
        SearchActivity activity = search("field");
        RecyclerView results = activity.findViewById(R.id.search_results);
        // The results list becomes visible once matches have arrived, while the empty view stays
        // gone.
        waitFor(() -> results.getVisibility() == View.VISIBLE);
        assertTrue(ids(activity.images).size() > 0);
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());

        activity.findViewById(R.id.searchback).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchWithoutMatchesSaysSo() throws Exception {
        SearchActivity activity = search("zebra");
        // The no-results view is only found after the search has finished, so the test waits until
        // findViewById returns it.
        waitFor(() -> activity.findViewById(R.id.no_search_results) != null);
        TextView message = activity.findViewById(R.id.no_search_results);
        assertEquals("No wallpapers found for \u201czebra\u201d", message.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.search_results).getVisibility());
    }
}

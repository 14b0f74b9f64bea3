package com.telvatro.everydaywallpaper.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.adapter.ImageSelectAdapter;
import com.telvatro.everydaywallpaper.base.BaseActivity;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.FavGallery;
import com.telvatro.everydaywallpaper.dataobject.Gallery;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.presenter.GalleryBrowserView;
import com.telvatro.everydaywallpaper.presenter.GalleryListView;
import com.telvatro.everydaywallpaper.presenter.source.GalleryListPresenter;
import com.telvatro.everydaywallpaper.presenter.source.LocalAlbumPresenter;
import com.telvatro.everydaywallpaper.utils.UnsplashCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick which galleries feed the wallpaper rotation. The list holds a favourites
 * entry at position 0, then local albums, then galleries from galleryLoader.
 */
public class CategoryActivity extends BaseActivity implements GalleryBrowserView.GalleryBrowserCallback, GalleryListView.GalleryListCallback {

    private ViewGroup containerLayout;
    private DatabaseManager database;
    private List<EverydayImage> images;
    private Toolbar toolbar;
    private GalleryBrowserView presenter;
    private GalleryListView galleryLoader;
    private ImageSelectAdapter adapter;
    private List<FavGallery> favGalleries;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private void setAllSelected(boolean value) {
        for (EverydayImage image : images) {
            image.setSelected(value);
        }
    }

    /**
     * Marks the entries from index from on, which were just added: with no saved favourites every
     * one is selected, otherwise those whose identifier matches a saved one, ignoring case. Entries
     * shown earlier keep the user's choice.
     */
    private void markFavouritesSelected(int from) {
        List<EverydayImage> added = images.subList(from, images.size());
        if (favGalleries.isEmpty()) {
            for (EverydayImage image : added) {
                image.setSelected(true);
            }
        } else {
            for (EverydayImage imageFav : favGalleries) {
                for (EverydayImage imageRemote : added) {
                    if (imageRemote.getIdentifier().equalsIgnoreCase(imageFav.getIdentifier())) {
                        imageRemote.setSelected(true);
                    }
                }
            }
        }
    }

    @Override
    public void onGalleriesLoaded(List<Gallery> galleries) {
        UnsplashCache.getUnsplashData();
        // The size before addAll is where the inserted range starts. Example: 4 existing plus 10
        // new notifies items 4 to 13.
        int initialCount = images.size();
        images.addAll(galleries);

        markFavouritesSelected(initialCount);
        if (initialCount == 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(initialCount, galleries.size());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.fab).setVisibility(View.GONE);

        containerLayout = findViewById(R.id.container_layout);
        toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, getString(R.string.personalize));

        recyclerView = findViewById(R.id.my_recycler_view);
        // use a linear layout manager
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        // specify an adapter
        images = new ArrayList<>();

        adapter = new ImageSelectAdapter(this, images);

        recyclerView.setAdapter(adapter);

        database = DatabaseManager.getInstance();
        // Saved favourites are read once here and reused by every markFavouritesSelected call.
        favGalleries = database.getAllFavGallary();

        presenter = new LocalAlbumPresenter(this);
        galleryLoader = new GalleryListPresenter(this);
        // refresh answers through showGalleries or showNoGalleries, and both of those then start
        // galleryLoader.
        presenter.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_add_galary, menu);
        MenuItem menuItem = menu.findItem(R.id.action_select_all);
        menuItem.setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_ok: {
                int checked = 0;
                for (int i = 0; i < images.size(); i++) {
                    if (images.get(i).isSelected()) {
                        checked++;
                    }
                }
                // At least two entries must be selected, and the favourites entry counts as one.
                if (checked < 2) {
                    Snackbar.make(containerLayout, getString(R.string.select_atleast),
                            Snackbar.LENGTH_LONG).show();
                    return true;
                }

                // With everything selected the favourites table is emptied, which
                // markFavouritesSelected reads as "all selected". Queued wallpapers and history
                // are kept in this case.
                if (adapter.areAllChecked()) {
                    onBackPressed();
                    database.deleteAllFavGallary();
                    return true;
                }

                // A narrowed selection discards queued wallpapers and history before saving, so
                // none chosen under the old selection remain.
                database.deleteAllNextWallpapers();
                database.deleteWallpaperHistory();

                database.saveFavGallary(images);
                onBackPressed();

                return true;
            }
            case R.id.action_select_all:
                // If all entries are checked this clears every one; otherwise it selects every
                // one.
                setAllSelected(!adapter.areAllChecked());

                adapter.notifyDataSetChanged();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showNoGalleries() {
        int initialCount = images.size();
        // The favourites entry is always inserted at position 0, ahead of everything already in
        // the list.
        images.add(0, new Gallery.Builder()
                .setGalleryId("xxxxfavimagesxxx")
                .setTitle(getString(R.string.title_favourite))
                .setRank(1)
                .setUrl("")
                .build());
        markFavouritesSelected(0);
        adapter.notifyItemInserted(0);
        galleryLoader.loadGalleries();
    }

    @Override
    public void showGalleries(List<Gallery> galleries) {
        int initialCount = images.size();
        images.add(0, new Gallery.Builder()
                .setGalleryId("xxxxfavimagesxxx")
                .setTitle(getString(R.string.title_favourite))
                .setRank(1)
                .setUrl("")
                .build());
        images.addAll(galleries);

        markFavouritesSelected(0);
        if (initialCount == 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeChanged(initialCount, galleries.size());
        }
        galleryLoader.loadGalleries();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}

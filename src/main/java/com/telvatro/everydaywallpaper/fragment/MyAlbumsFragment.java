/*
 * Lists the user's local galleries in a grid, or shows an empty-state layout with an add button
 * when there are none. A LocalAlbumPresenter is built in onCreateView and asked to refresh on
 * every onResume. It answers through showGalleries or showNoGalleries, and each switches which of
 * the two views is visible. The add button and the add menu action both open CreateGallary, so
 * returning from it resumes this fragment and reloads the list.
 */
package com.telvatro.everydaywallpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.activity.CreateGallary;
import com.telvatro.everydaywallpaper.adapter.CategoryAdapter;
import com.telvatro.everydaywallpaper.base.BaseFragment;
import com.telvatro.everydaywallpaper.dataobject.Gallery;
import com.telvatro.everydaywallpaper.presenter.GalleryBrowserView;
import com.telvatro.everydaywallpaper.presenter.source.LocalAlbumPresenter;
import com.telvatro.everydaywallpaper.utils.GridAutofitLayoutManager;

import java.util.List;

public class MyAlbumsFragment extends BaseFragment implements GalleryBrowserView.GalleryBrowserCallback {

    RelativeLayout noAlbumLayout;
    Button addButton;
    GalleryBrowserView presenter;
    private CategoryAdapter adapter;
    private RecyclerView recyclerView;
    private GridAutofitLayoutManager layoutManager;

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // The inflated add-album menu may contain a search action; it is hidden here when present.
        inflater.inflate(R.menu.menu_add_album, menu);
        final MenuItem item = menu.findItem(R.id.action_search);
        if (item != null) item.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rv = inflater.inflate(R.layout.fragment_myalbums, container, false);
        recyclerView = rv.findViewById(R.id.homeRecycler);
        noAlbumLayout = rv.findViewById(R.id.no_album_layout);
        addButton = rv.findViewById(R.id.btn_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CreateGallary.createIntent(getContext()));
            }
        });
        presenter = new LocalAlbumPresenter(this);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        return rv;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            startActivity(CreateGallary.createIntent(getContext()));
        }
        // The add action is not reported as handled here; the super result is returned in every
        // case.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refresh();
    }

    /**
     * Each call builds a new layout manager and adapter from the given list instead of updating
     * the existing adapter, so every refresh replaces the grid's contents.
     */
    void setupAlbums(List<Gallery> result) {
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridAutofitLayoutManager(getContext(), dpToPx(180));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter(getActivity(), result);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showNoGalleries() {
        // Does nothing when isFragmentReady() is false, leaving both views as they were.
        if (!isFragmentReady()) return;
        noAlbumLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showGalleries(List<Gallery> result) {
        if (!isFragmentReady()) return;
        noAlbumLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Visibility is switched first, then the grid is rebuilt with result.
        setupAlbums(result);
    }
}

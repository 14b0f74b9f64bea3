/*
 * Shows the gallery list in a grid where every item spans the full row. GalleryListPresenter is
 * created and started in onCreateView and reports back through onGalleriesLoaded. That callback
 * checks readiness, calls UnsplashCache.getUnsplashData, then builds the layout manager and the
 * CategoryAdapter.
 */
package com.telvatro.everydaywallpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.adapter.CategoryAdapter;
import com.telvatro.everydaywallpaper.base.BaseFragment;
import com.telvatro.everydaywallpaper.dataobject.Gallery;
import com.telvatro.everydaywallpaper.presenter.GalleryListView;
import com.telvatro.everydaywallpaper.presenter.source.GalleryListPresenter;
import com.telvatro.everydaywallpaper.utils.GridAutofitLayoutManager;
import com.telvatro.everydaywallpaper.utils.UnsplashCache;

import java.util.List;

public class HomeFragment extends BaseFragment implements GalleryListView.GalleryListCallback {


    private RecyclerView recyclerView;
    private GridAutofitLayoutManager layoutManager;
    private CategoryAdapter adapter;

    GalleryListView loader;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = view.findViewById(R.id.homeRecycler);
        loader = new GalleryListPresenter(this);
        loader.loadGalleries();
        return view;
    }

    void showGalleries(List<Gallery> galleries) {
        recyclerView.setHasFixedSize(true);
        // Built with 1 as the second argument, for a layout in which each item fills the row
        // anyway.
        layoutManager = new GridAutofitLayoutManager(getContext(), 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Returns the full span count for every position, so each gallery takes a whole
                // row whatever number of columns the manager picks.
                return layoutManager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter(getActivity(), galleries);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onGalleriesLoaded(List<Gallery> galleries) {
        // Drops results that arrive after the fragment has left its activity, since the views and
        // context would no longer be usable.
        if (!isFragmentReady()) {
            return;
        }
        UnsplashCache.getUnsplashData();
        showGalleries(galleries);

    }


}

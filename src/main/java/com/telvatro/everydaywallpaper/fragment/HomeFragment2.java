/*
 * Shows a grid of wallpaper images with ad slots mixed in, fed by a WallpaperListPresenter that
 * calls back into this fragment through AlbumViewCallback. The fragment instance keeps images,
 * adViews, presenter and scrollListener when its view is recreated, while onCreateView rebuilds
 * the RecyclerView, the layout manager and an empty adapter each time. The first album load
 * arrives in showAlbumImages and later pages arrive through showMoreImages as the scroll listener
 * asks for them. Both pass the list to presenter.insertAds before it reaches the adapter. The
 * adapter gets ads through createRequest, which caches them per position in adViews until
 * clearReadyAds drops the ready ones.
 */
package com.telvatro.everydaywallpaper.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.adapter.MixedListAdapter;
import com.telvatro.everydaywallpaper.animation.ImageItemAnimator;
import com.telvatro.everydaywallpaper.base.BaseFragment;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.Photo;
import com.telvatro.everydaywallpaper.dataobject.unsplash.UnsplashImageData;
import com.telvatro.everydaywallpaper.presenter.AlbumView;
import com.telvatro.everydaywallpaper.presenter.CachedAdView;
import com.telvatro.everydaywallpaper.presenter.source.WallpaperListPresenter;
import com.telvatro.everydaywallpaper.utils.EndlessScrollListener;
import com.telvatro.everydaywallpaper.utils.GridAutofitLayoutManager;
import com.telvatro.everydaywallpaper.utils.RequestProvider;
import com.telvatro.everydaywallpaper.utils.UnsplashCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Home grid that mixes album images with ad slots. It also serves the adapter's ad requests
 * (RequestProvider), caching one CachedAdView per position in adViews.
 */
public class HomeFragment2 extends BaseFragment implements AlbumView.AlbumViewCallback, RequestProvider {
    /**
     * Ads keyed by the position passed to createRequest; a null value marks a slot that is loaded
     * again on its next request.
     */
    private SparseArray<CachedAdView> adViews;
    private GridAutofitLayoutManager layoutManager;
    private MixedListAdapter adapter;
    AlbumView presenter;
    /**
     * Full list given to the adapter, including ad entries inserted by the presenter; null until
     * the first showAlbumImages call.
     */
    List<EverydayImage> images;
    private EndlessScrollListener scrollListener;
    private ProgressBar progressBar;
    /**
     * Column count reported by the layout manager's listener; it stays 0 until that listener first
     * fires, and getColumnCount returns it unchanged.
     */
    private int spanCount;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rv = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = rv.findViewById(R.id.homeRecycler);
        progressBar = rv.findViewById(R.id.bottom_progress);
        setupRecycler();
        // adViews and presenter are created only once per fragment instance, so a recreated view
        // keeps its cached ads and does not select the album again.
        if (adViews == null) adViews = new SparseArray<>();
        if (presenter == null) {
            presenter = new WallpaperListPresenter(this);
            // Starts the first load with a fixed album id; the result comes back through
            // showAlbumImages.
            presenter.selectAlbum("142338135-72157682618614000");
        }
        return rv;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes false because the view and its adapter are being torn down, so ready ads are
        // dropped without notifying the adapter.
        clearReadyAds(false);
    }

    private String buildUrl(int page) {
        // Even pages read one collection and odd pages the other, 30 photos per request, newest
        // first; page 2 uses collection 545337 and page 3 uses 2180676.
        if (page % 2 == 0)
            return "https://api.unsplash.com/collections/545337/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30&order_by=latest";
        else
            return "https://api.unsplash.com/collections/2180676/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30&order_by=latest";
    }

    @Override
    public void showAlbumImages(List<? extends EverydayImage> list) {
        if (!isFragmentReady()) return;
        // Copies the incoming list, so the later inserts of the day's photo and of ads leave the
        // caller's list unchanged.
        images = new ArrayList<>(list);
        UnsplashImageData imageData = UnsplashCache.getUnsplashData();
        if (imageData != null) {
            // When UnsplashCache holds data, that image goes first as a photo-of-the-day item with
            // rank 5, ahead of the album images.
            images.add(0, new Photo.Builder()
                    .withPhotoId(imageData.getId())
                    .withTitle(getString(R.string.photo_of_the_day))
                    .withRank(5)
                    .withUrlHigh(imageData.getUrls().getHighUrl())
                    .withUrlThumb(imageData.getUrls().getThumbUrl()).build());
        }
        // Ad insertion is given start index 1, so index 0, which holds the day's photo when there
        // is one, is not used as a start point.
        presenter.insertAds(getContext(), 1, adViews, images);
        // Deferred through postRefresh rather than applied inside this callback.
        postRefresh();


    }

    @Override
    public void showSearchResults(List<? extends EverydayImage> list) {

    }

    @Override
    public void showMoreImages(List<? extends EverydayImage> list) {
        // Unsplash items from later pages get rank 0, below the rank 5 given to the day's photo.
        for (EverydayImage image : list) {
            if (image instanceof UnsplashImageData)
                ((UnsplashImageData) image).setRank(0);
        }
        // Read before addAll, so it is the index of the first new item: with 40 items shown and 30
        // added it is 40, and both insertAds and submitImagesFrom start from index 40.
        final int startPosition = images.size();
        images.addAll(list);
        presenter.insertAds(getContext(), startPosition, adViews, images);
        // When shuffle returns false, only the new tail is appended to the adapter; when it
        // returns true nothing is submitted here.
        boolean refreshPossible = presenter.shuffle(images);
        if (!refreshPossible) submitImagesFrom(startPosition);
    }

    @Override
    protected void onStaleResume() {
        super.onStaleResume();
        clearReadyAds(true);
    }

    @Override
    public void loadAds() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter built in setupRecycler starts empty, so a view recreated after images were
        // loaded must be refilled from the kept list.
        if (images != null) postRefresh();
    }

    @Override
    public int getOffset() {
        // Screen width converted to dp, minus 6.
        return pxToDp(getScreenWidth()) - 6;
    }

    /**
     * Copies everything from startPosition to the current end of images, including ads that
     * insertAds placed there, and appends it so earlier rows stay as they are.
     */
    private void submitImagesFrom(int startPosition) {
        List<EverydayImage> items = new ArrayList<>();
        for (int i = startPosition; i < images.size(); i++) {
            items.add(images.get(i));
        }
        adapter.appendItems(items);
    }

    @Override
    public void refresh() {
        if (!isFragmentReady()) return;
        // Replaces the adapter's whole contents with images.
        adapter.replaceItems(images);
    }

    @Override
    public int getColumnCount() {
        return spanCount;
    }

    /**
     * Caches the loaded ad under key and redraws the given adapter position.
     */
    private void cacheAdView(int key, int position, CachedAdView ad) {
        adViews.put(key, ad);
        adapter.notifyItemChanged(position);
    }

    /**
     * Runs on every onCreateView and builds a new layout manager and an empty adapter for the new
     * RecyclerView.
     */
    void setupRecycler() {
        recyclerView.setHasFixedSize(true);

        // Target column width of 180dp; the autofit manager derives the column count from it and
        // reports it through the listener set below.
        layoutManager = new GridAutofitLayoutManager(getContext(), dpToPx(180));
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new ImageItemAnimator());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // these view types fill the whole row
                int type = adapter.getItemViewType(position);
                // The lookup reads the adapter field when it is called, so it uses the adapter
                // assigned at the end of this method.
                if ((type == 1) || (type == 5) ||
                        type == 12)
                    return layoutManager.getSpanCount();
                // every other item takes only a single span
                return 1;
            }
        });
        // The listener survives view recreation, keeping its page count, and is only pointed at
        // the new layout manager before addOnScrollListener attaches it to the new RecyclerView.
        if (scrollListener == null) {
            scrollListener = new EndlessScrollListener(layoutManager) {
                @Override
                protected void onLoadMore(int page) {
                    // Pages above 2 are halved before use: page 3 loads page 3/2+1 = 2, page 4
                    // loads 3 and page 5 loads 3, while pages 1 and 2 pass through. With buildUrl,
                    // page 3 asks for page 2 of 2180676 and page 4 for page 3 of 545337.
                    if (page > 2) presenter.loadPage(buildUrl(page), (page / 2) + 1);
                    else presenter.loadPage(buildUrl(page), page);
                    // Shown on each request and hidden again in hideLoading.
                    progressBar.setVisibility(View.VISIBLE);
                }
            };
        } else {
            scrollListener.setLayoutManager(layoutManager);
        }
        recyclerView.addOnScrollListener(scrollListener);
        layoutManager.setColumnCountListener(column -> setSpanCount(column));

        adapter = new MixedListAdapter(getActivity(), new ArrayList<EverydayImage>(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        progressBar.setVisibility(View.GONE);
    }

    void postRefresh() {
        // Queued on the view, so refreshImages runs later on the UI thread and not inside the
        // presenter callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                refreshImages();
            }
        });
    }

    private void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    private void refreshImages() {
        boolean successful = presenter.shuffle(images);
        // When shuffle returns true the adapter is not replaced here; the scroll to the top
        // happens in both cases.
        if (!successful) adapter.replaceItems(images);
        // scroll to top
        layoutManager.scrollToPosition(0);
    }

    private void clearReadyAds(boolean refresh) {
        // Putting null under an existing key keeps the SparseArray's size and key order, so this
        // index loop still visits each entry once.
        for (int i = 0; i < adViews.size(); i++) {
            int key = adViews.keyAt(i);
            CachedAdView ad = adViews.get(key);
            if ((ad != null) && ad.isReady()) {
                adViews.put(key, null);
                // Notifies the cached key, which is the position that was passed to createRequest,
                // so that item rebinds.
                if (refresh) adapter.notifyItemChanged(key);
            }
        }
    }

    @Override
    public CachedAdView createRequest(int adapterPosition, int position) {
        // An ad is reused per position and loaded only on a miss, including slots nulled by
        // clearReadyAds.
        CachedAdView ad = adViews.get(position);
        if (ad == null) {
            ad = presenter.loadAd(position, loaded -> cacheAdView(position, adapterPosition, loaded));

            // Stored at once, before loading completes, so a repeat request for this position gets
            // the same object instead of starting a second load; cacheAdView later replaces it
            // with the loaded ad and redraws adapterPosition.
            adViews.put(position, ad);
        }
        return ad;
    }


}

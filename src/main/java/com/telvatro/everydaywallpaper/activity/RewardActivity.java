/*
 * Shows a single-column list of items that WallpaperSourceImpl fills through populateDefault. Ad
 * cells are served lazily: the adapter calls createRequest for a position, the CachedAdView is
 * cached in a SparseArray keyed by that position, and the matching row is redrawn once a fallback
 * ad finishes loading. The refresh menu action fills the list again and rebuilds the adapter.
 */
package com.telvatro.everydaywallpaper.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.adapter.MixedListAdapter;
import com.telvatro.everydaywallpaper.base.BaseActivity;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.presenter.CachedAdView;
import com.telvatro.everydaywallpaper.presenter.WallpaperSource;
import com.telvatro.everydaywallpaper.presenter.WallpaperSourceImpl;
import com.telvatro.everydaywallpaper.utils.RequestProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RewardActivity extends BaseActivity  implements RequestProvider, WallpaperSource.WallpaperSourceView {

    private RecyclerView recyclerView;
    private MixedListAdapter adapter;
    private WallpaperSource rewardLoader;
    /**
     * Ad views keyed by list position and shared with populateDefault. The same array is reused on
     * refresh, so cached ads survive a reload.
     */
    private SparseArray<CachedAdView> cachedViews;
    private Toolbar toolbar;
    private List<EverydayImage> rewardImages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward;
    }
    /**
     * position keys the cache, while adPlace is the adapter index that gets redrawn.
     */
    private void storeViewAndRefresh(int position,int adPlace, CachedAdView cachedAd) {
        cachedViews.put(position, cachedAd);
        adapter.notifyItemChanged(adPlace);
    }
    @Override
    public void refresh() {
    }

    @Override
    public void loadAds() {

    }

    /**
     * rewardImages goes to populateDefault, and the same list is then handed to setupRecycler.
     */
    private void loadRewards() {
        rewardLoader.populateDefault(this, cachedViews, rewardImages);
        setupRecycler(rewardImages);
    }
    @Override
    public int getOffset() {
        // The screen width is converted by pxToDp and reduced by 6.
        return pxToDp(getScreenWidth()) - 6;
    }
    @Override
    public int getColumnCount() {
        return 1;
    }
    /**
     * Builds a new adapter on every call. The divider is added only when no decoration exists yet,
     * so refreshing does not stack dividers. requireNonNull fails immediately if the divider
     * drawable cannot be loaded.
     */
    void setupRecycler(List<EverydayImage> wallpapers) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MixedListAdapter(this, new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);


        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),layoutManager.getOrientation());
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.divider);
        Objects.requireNonNull(drawable);
        dividerItemDecoration.setDrawable(drawable);

        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(dividerItemDecoration);
        }

        adapter.replaceItems(wallpapers);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.my_recycler_view);


        rewardLoader = new WallpaperSourceImpl(this);
        cachedViews = new SparseArray<>();
        rewardImages = new ArrayList<>();
        loadRewards();

        setupToolbar(toolbar,"Support Us");
    }

    /**
     * The first request for a position starts a fallback load and caches the returned view right
     * away, so later binds reuse it. When the load finishes, the callback replaces the entry and
     * redraws row index.
     */
    @Override
    public CachedAdView createRequest(int index, int position) {
        CachedAdView ad = cachedViews.get(position);
        if (ad == null) {
            ad = rewardLoader.loadFallbackAd(position, cachedAd -> storeViewAndRefresh(position, index, cachedAd));
            cachedViews.put(position, ad);
        }
        return ad;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_rewards, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_rewards_refresh) {
            loadRewards();
        }

        // Returns true for every item, including ones not handled here.
        return true;
    }

}

/*
 * Shows one album of wallpapers in a RecyclerView that mixes image rows with ad rows, and serves
 * as the callback view for a HistoryPresenter. onCreate reads the intent extras and picks one of
 * three modes: local history, local album with an edit button, or remote album (which asks the
 * presenter for the album at once). Each presenter callback copies the delivered list into images,
 * hands it to the presenter together with adViews, and rebuilds the recycler; showMoreImages
 * appends later pages instead. Ad rows get their views lazily through createRequest, cached by
 * content index, while the bottom banner lives from onStart to onStop.
 */
package com.telvatro.everydaywallpaper.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.adapter.MixedListAdapter;
import com.telvatro.everydaywallpaper.base.BaseActivity;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.presenter.CachedAdView;
import com.telvatro.everydaywallpaper.presenter.HistoryView;
import com.telvatro.everydaywallpaper.presenter.ads.BannerAdLoader;
import com.telvatro.everydaywallpaper.presenter.source.HistoryPresenter;
import com.telvatro.everydaywallpaper.utils.AppPreferences;
import com.telvatro.everydaywallpaper.utils.EndlessScrollListener;
import com.telvatro.everydaywallpaper.utils.GridAutofitLayoutManager;
import com.telvatro.everydaywallpaper.utils.RequestProvider;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailedActivity extends BaseActivity implements HistoryView.HistoryViewCallback, RequestProvider {

    private RecyclerView recyclerView;
    FloatingActionButton fab;

    /**
     * Id from the "id" extra; it also decides history mode, whether endless scrolling is attached,
     * and which album delete removes.
     */
    private String albumId;
    private String title = "";
    private boolean isLocal;
    private boolean isHistory;
    /**
     * Number of columns currently shown: 1 in linear mode, otherwise whatever the grid listener
     * last reported; getColumnCount returns it.
     */
    private int spanCount = 1;

    HistoryView presenter;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private MixedListAdapter adapter;

    AdView adView;
    List<EverydayImage> images;
    /**
     * Ad views keyed by content index, so a row that scrolls back into view reuses its
     * CachedAdView instead of starting a new load; it is created in onCreate.
     */
    private SparseArray<CachedAdView> adViews;

    /**
     * Intentionally empty; the bottom banner is loaded through loadAd from onStart instead.
     */
    @Override
    public void loadAds() {
    }

    /**
     * Destroys any earlier banner first so only one AdView is held, and hides the container until
     * showAd's callback makes it visible again.
     */
    private void loadAd() {
        destroyAdView();

        final FrameLayout adContainerView = findViewById(R.id.adcontainer);
        adContainerView.setVisibility(View.GONE);

        BannerAdLoader.getInstance().load();

        showAd(adContainerView);
    }

    private void applyTheme(int toolbarColor, int statusBarColor) {
        // setStatusBarColor exists only from API 21, so older devices get just the toolbar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, statusBarColor));
        }
        toolbar.setBackgroundResource(toolbarColor);
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.my_recycler_view);
        fab = findViewById(R.id.fab);
    }

    private void destroyAdView() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    private RecyclerView.LayoutManager createGridLayoutManager() {
        final GridAutofitLayoutManager layoutManager = new GridAutofitLayoutManager(this, dpToPx(180));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                // ad rows take the full width
                return (viewType == 1 || viewType == 5 || viewType == 12) ? layoutManager.getSpanCount() : 1;
            }
        });

        // The column count depends on the available width, so spanCount is updated here and
        // getColumnCount returns the latest value.
        layoutManager.setColumnCountListener(new GridAutofitLayoutManager.ColumnCountListener() {
            @Override
            public void onColumnCountChanged(int count) {
                spanCount = count;
            }
        });
        return layoutManager;
    }

    private RecyclerView.LayoutManager createLinearLayoutManager() {
        // A linear list has one column; resetting spanCount keeps getColumnCount from reporting a
        // stale grid value.
        spanCount = 1;
        return new LinearLayoutManager(this);
    }

    /**
     * Copies the tail of images from start to the end into the adapter; e.g. 20 existing images
     * plus a page of 10 gives start 20 and appends indices 20 to 29 without replacing earlier
     * rows.
     */
    private void appendImagesFrom(int start) {
        List<EverydayImage> items = new ArrayList<>();
        for (int i = start; i < images.size(); i++) {
            items.add(images.get(i));
        }
        adapter.appendItems(items);
    }

    /**
     * Called when an ad finishes loading: the cache is keyed by contentIndex, while adViewIndex is
     * the adapter position refreshed so the loaded ad is drawn.
     */
    private void cacheAdView(int contentIndex, int adViewIndex, CachedAdView view) {
        adViews.put(contentIndex, view);
        adapter.notifyItemChanged(adViewIndex);
    }

    private void onDeleteConfirmed(MaterialDialog dialog, DialogAction action) {
        // Deletes the album and then leaves, since the screen would otherwise show an album that
        // no longer exists.
        presenter.deleteAlbum(albumId);
        onBackPressed();
    }

    private void readIntentExtras() {
        // Missing extras leave title null and isLocal false.
        albumId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        isLocal = getIntent().getBooleanExtra("isLocal", false);
    }

    private void showAd(final FrameLayout adContainerView) {
        // Clearing first keeps a repeated onStart from stacking banners inside the container.
        adContainerView.removeAllViews();
        BannerAdLoader.getInstance().requestAd(view -> {
            // The container becomes visible even when no ad arrives.
            adContainerView.setVisibility(View.VISIBLE);
            if (view == null) return;
            
            View nativeAdView = view.getView();
            // addView throws if the child already has a parent, so a reused ad view is detached
            // from its old container first.
            if (nativeAdView != null && nativeAdView.getParent() != null) {
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
            }
            adContainerView.addView(nativeAdView);
            // Kept so destroyAdView can release it in onStop or before the next load.
            adView = (AdView) nativeAdView;
        });
    }

    @Override
    public void showAlbumImages(List<? extends EverydayImage> loadedImages) {
        // The copy gives this screen its own mutable ArrayList. showMoreImages later appends
        // to it with addAll.
        images = new ArrayList<EverydayImage>(loadedImages);
        // The presenter gets the same list object and the ad cache before the recycler is rebuilt
        // with a fresh grid layout.
        presenter.populate(this, adViews, images);
        setupRecycler(images, createGridLayoutManager());
    }

    @Override
    public int getOffset() {
        // Screen width in dp minus 6; e.g. a 360dp-wide screen gives 354.
        return pxToDp(getScreenWidth()) - 6;
    }

    @Override
    public void showEmpty() {
        // The history album id picks the history message; every other album gets the generic one.
        showToast(albumId.equalsIgnoreCase("xxxWallHistoryxxx") ? R.string.history_not_found : R.string.image_not_found);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void refresh() {
        // Rebinds the whole current list rather than a range.
        adapter.replaceItems(images);
    }

    @Override
    public void showAlbum(List<? extends EverydayImage> loadedImages) {

        // Same path as showAlbumImages: copy, populate, rebuild as a grid.
        images = new ArrayList<>(loadedImages);
        presenter.populate(this, adViews, images);
        setupRecycler(images, createGridLayoutManager());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * readIntentExtras must run before the isHistory check. A missing "id" extra makes albumId
     * null and throws in equalsIgnoreCase.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();
        readIntentExtras();

        // Must exist before the presenter or any adapter can call createRequest.
        adViews = new SparseArray<>();

        presenter = new HistoryPresenter(this);

        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.bottom_progress);
        setupToolbar(toolbar, title);

        isHistory = albumId.equalsIgnoreCase("xxxWallHistoryxxx");

        // Local history has no edit action; a local album gets a teal edit button; remote albums
        // get the default theme and load here.
        if (isLocal && isHistory) {
            fab.setVisibility(View.GONE);
        } else if (isLocal) {
            fab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_edit_white));
            fab.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.teal_500));
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the images currently shown, converted to URIs, to the editor.
                    startActivity(CreateGallary.createEditIntent(DetailedActivity.this, title, WallpaperUtils.imagesToUris(images)));
                }
            });
            applyTheme(R.color.teal_500, R.color.teal_700);
        } else {
            applyTheme(R.color.colorPrimary, R.color.colorPrimaryDark);

            WallpaperUtils.logScreen(this,title);

            fab.setVisibility(View.GONE);
            // Remote albums load once here, whereas local albums reload in onResume so edits made
            // in the editor appear on return.
            presenter.selectAlbum(albumId);
        }

        AppPreferences.incrementAddCount(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Delete applies only to local albums and search only to remote ones.
        menu.findItem(R.id.action_delete).setVisible(isLocal);
        menu.findItem(R.id.action_adfree).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(!isLocal);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_about:
                Intent i = new Intent(this, AboutActivity.class);
                startActivity(i);
                return true;

            case R.id.action_adfree:
                WallpaperUtils.showDonateDialog(this);
                return true;


            case R.id.action_search:
                View searchActionView = toolbar.findViewById(R.id.action_search);
                Bundle transitionBundle = null;
                // Scene transitions need API 21; on older devices the bundle stays null and the
                // default animation is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    transitionBundle = ActivityOptions.makeSceneTransitionAnimation(this, searchActionView, getString(R.string.transition_search_back)).toBundle();
                }
                startActivityForResult(new Intent(this, SearchActivity.class), 0, transitionBundle);
                return true;

            case R.id.action_settings:
                WallpaperUtils.showSettingsDialog(this, false);

                return true;

            case R.id.action_share:
                WallpaperUtils.shareApp(this);
                return true;

            case R.id.action_delete:

                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.title(R.string.msg_delete);
                // The confirmation text differs for history, but both paths delete through the
                // same albumId.
                builder.content(isHistory ? R.string.msg_wallpaper_history : R.string.masg_delete);
                builder.positiveText(R.string.btn_yes);
                builder.onPositive((dialog, action) -> onDeleteConfirmed(dialog, action));
                builder.negativeText(R.string.btn_no);

                builder.show();

                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLocal) {
            // Reloading on each resume refreshes local albums after returning from the editor or
            // another screen.
            presenter.loadAlbum(albumId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The banner's lifetime is tied to start and stop: loaded here, destroyed in onStop.
        loadAd();

    }

    @Override
    protected void onStop() {
        super.onStop();
        destroyAdView();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public int getColumnCount() {
        return spanCount;
    }

    @Override
    public void showSearchResults(List<? extends EverydayImage> loadedImages) {
        images = new ArrayList<>(loadedImages);
        presenter.populate(this, adViews, images);
        // Search results always use a single-column list, unlike album results.
        setupRecycler(images, createLinearLayoutManager());

    }

    @Override
    public void showMoreImages(List<? extends EverydayImage> loadedImages) {
        // The size before appending marks where the new page begins, so insertAds and
        // appendImagesFrom only handle the new tail.
        int start = images.size();
        images.addAll(loadedImages);

        presenter.insertAds(this, start, adViews, images);
        // Rows are appended only when shuffle returns false; when it returns true, this method
        // does not append them.
        if (!presenter.shuffle(images)) {
            appendImagesFrom(start);
        }
    }

    @Override
    public CachedAdView createRequest(final int adViewIndex, final int contentIndex) {
        // Returns the cached view for this content slot or starts a load. The value from loadAd is
        // stored right away so a second bind of the same slot does not start another load, and the
        // callback later replaces it and refreshes the row.
        CachedAdView view = adViews.get(contentIndex);
        if (view == null) {
            view = presenter.loadAd(contentIndex, cachedAdView -> cacheAdView(contentIndex, adViewIndex, cachedAdView));
            adViews.put(contentIndex, view);
        }
        return view;
    }

    void setupRecycler(List<EverydayImage> images, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // Paging applies only to remote albums whose id is an API URL; the cast works because
        // GridLayoutManager extends LinearLayoutManager.
        if (!isLocal && albumId.startsWith("https://api.unsplash.com/")) {
            recyclerView.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) layoutManager) {
                @Override
                protected void onLoadMore(int page) {
                    presenter.loadPage(albumId, page);
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
        }
        // Each rebuild makes a fresh adapter with an empty list, then fills it with replaceItems.
        adapter = new MixedListAdapter(this, new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);
        adapter.replaceItems(images);
        // Posted so the shuffle runs after the current layout pass, on the images field, which
        // callers pass in as the same list.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                presenter.shuffle(DetailedActivity.this.images);
            }
        });
    }

}

/*
 * Runs a search screen. A query submitted from the search view, or carried in the launching or a
 * new intent, goes through performSearch, which resets paging, shows the progress view and asks
 * the presenter to search. The presenter answers through the AlbumView callbacks:
 * showSearchResults either reveals the list and rebuilds it in setupResults, or shows the
 * no-results message, and showMoreImages appends later pages that the endless scroll listener
 * requests. Ad rows are filled through createRequest, which keeps one CachedAdView per request
 * position in adViews and refreshes the row once the ad arrives. On Lollipop and above, visibility
 * changes run through cached transitions, and the keyboard opens only after the enter transition
 * ends.
 */
package com.telvatro.everydaywallpaper.activity;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.animation.CircularReveal;
import com.telvatro.everydaywallpaper.animation.ImageItemAnimator;
import com.telvatro.everydaywallpaper.animation.TransitionUtils;
import com.telvatro.everydaywallpaper.adapter.MixedListAdapter;
import com.telvatro.everydaywallpaper.base.BaseActivity;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.presenter.AlbumView;
import com.telvatro.everydaywallpaper.presenter.CachedAdView;
import com.telvatro.everydaywallpaper.presenter.source.WallpaperListPresenter;
import com.telvatro.everydaywallpaper.utils.EndlessScrollListener;
import com.telvatro.everydaywallpaper.utils.KeyboardUtils;
import com.telvatro.everydaywallpaper.utils.RequestProvider;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements AlbumView.AlbumViewCallback, RequestProvider {

    private SearchView searchView;
    private ProgressBar emptyView, bottomProgress;
    private TextView noResultsView;
    private MixedListAdapter adapter;
    /**
     * Highest result page requested for the current query. Each search resets it to 1, only the
     * scroll listener raises it, and showLoading reads it to choose between the centred and the
     * bottom progress view.
     */
    private int currentPage = 1;
    private RecyclerView resultsView;
    private LinearLayoutManager layoutManager;
    /**
     * Ad views keyed by request position. It is created once in onCreate and performSearch does
     * not clear it, so an ad cached for a position is returned again by createRequest for later
     * queries.
     */
    private SparseArray<CachedAdView> adViews;
    private AlbumView presenter;
    /**
     * Result list last handed to the adapter. Each non-empty result set replaces it with a fresh
     * copy, and refresh reuses it.
     */
    List<EverydayImage> images;
    /**
     * Inflated transitions keyed by resource id, so each transition resource is inflated at most
     * once per activity instance.
     */
    private SparseArray<Transition> transitionCache = new SparseArray<>();
    ImageButton backButton;
    /**
     * Number of searches in this activity instance. It starts at 0 and is never reset, so searches
     * 2, 4, 6 and so on open the ad screen.
     */
    private int searchCount;
    ViewGroup rootContainer;
    // Opens the in-app ad screen on every second search
    private void maybeShowAd() {
        // The pre-increment runs before the test, so the first search makes the count 1 (odd, no
        // ad) and the second makes it 2 (even, ad screen opens).
        if (++searchCount % 2 == 0) {
            Intent intent = new Intent(this, AppAdActivity.class);
            startActivity(intent);
        }
    }

    private void hideResults() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The delayed transition has to start before the visibility changes below so that it
            // can capture and animate them.
            TransitionManager.beginDelayedTransition(rootContainer,
                    getTransition(R.transition.auto));
        }
        resultsView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        setNoResultsVisible(View.GONE);
    }

    /**
     * Returns the cached transition for the id, inflating it and storing it on first use.
     */
    private Transition getTransition(int transitionId) {
        Transition transition = transitionCache.get(transitionId);
        if (transition == null) {
            transition = TransitionInflater.from(this)
                    .inflateTransition(transitionId);
            transitionCache.put(transitionId, transition);
        }
        return transition;
    }

    /**
     * Replaces the entry for the request position with the loaded ad, then marks the list row at
     * the item position as changed so the adapter binds it again with the new entry.
     */
    private void cacheAdView(int requestPosition, int position,
                                 CachedAdView nativeAdWrapper) {
        this.adViews.put(requestPosition, nativeAdWrapper);
        this.adapter.notifyItemChanged(position);
    }

    private void performSearch(String query) {
        WallpaperUtils.logEvent("Search", "search " + WallpaperUtils.nullToEmpty(query).toLowerCase());
        // Old results are hidden and paging is reset before the new request goes out, so the first
        // page is shown as a fresh list rather than appended to the previous query's rows.
        hideResults();
        currentPage = 1;
        emptyView.setVisibility(View.VISIBLE);
        // The keyboard is closed and focus cleared before the presenter call, leaving the progress
        // view unobstructed while the search runs.
        KeyboardUtils.hideKeyboard(searchView);
        searchView.clearFocus();
        presenter.search(query);
        maybeShowAd();
    }

    /**
     * Takes a View visibility constant. The message view is inflated from its stub only the first
     * time VISIBLE is asked for, and a GONE request before that does nothing because noResultsView
     * is still null.
     */
    private void setNoResultsVisible(int visible) {
        if (visible == View.VISIBLE) {
            if (noResultsView == null) {
                ViewStub stub = findViewById(R.id.stub_no_search_results);
                noResultsView = (TextView) stub.inflate();
                // Tapping the message empties the query without submitting, refocuses the search
                // view and opens the keyboard for a new query.
                noResultsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchView.setQuery("", false);
                        searchView.requestFocus();
                        KeyboardUtils.showKeyboard(searchView);
                    }
                });
            }
            String message = String.format(getString(R.string.no_search_results),
                    searchView.getQuery().toString());
            // Italicise the quoted query inside the message
            SpannableStringBuilder ssb = new SpannableStringBuilder(message);
            // Italics start one character after the first opening curly quote and stop before the
            // last character. For a message like No results for “cats”, the span covers cats and
            // leaves out both quotes. If the message has no opening curly quote, indexOf returns
            // -1 and the span starts at 0.
            ssb.setSpan(new StyleSpan(Typeface.ITALIC),
                    message.indexOf('\u201c') + 1,
                    message.length() - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            noResultsView.setText(ssb);
        }
        // This null check lets hideResults ask for GONE before the stub has ever been inflated.
        if (noResultsView != null) {
            noResultsView.setVisibility(visible);
        }
    }

    /**
     * Ties the search view to this activity's searchable configuration, asks for word-capitalised
     * input and a search action key without the extract or fullscreen keyboard UI, and installs
     * the query listeners.
     */
    private void setupSearchView() {
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        searchView.setImeOptions(
                searchView.getImeOptions() | EditorInfo.IME_ACTION_SEARCH |
                        EditorInfo.IME_FLAG_NO_EXTRACT_UI |
                        EditorInfo.IME_FLAG_NO_FULLSCREEN);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text hides the results at once, while typing non-empty text does
                // nothing until the query is submitted.
                if (TextUtils.isEmpty(newText)) {
                    hideResults();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true reports the submit as handled, so the SearchView does not run its
                // default submit action as well as performSearch.
                performSearch(query);
                return true;
            }
        });
        searchView.setOnQueryTextFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                    }
                });
    }

    @SuppressLint("NewApi")
    private void setupTransitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // When the window enters with the back button as its first shared element, the
            // circular reveal for the results container in the return transition is centred on
            // that button at the top edge. For example, a button spanning x 0 to 96 gives a centre
            // of (48, 0).
            setEnterSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onSharedElementStart(List<String> sharedElementNames,
                                                 List<View> sharedElements, List<View> sharedElementSnapshots) {
                    if (sharedElements == null || sharedElements.isEmpty()) {
                        return;
                    }
                    View hero = sharedElements.get(0);
                    if (hero.getId() != R.id.searchback) {
                        return;
                    }
                    int cx = (hero.getLeft() + hero.getRight()) / 2;
                    TransitionSet returnTransition =
                            (TransitionSet) getWindow().getReturnTransition();
                    CircularReveal reveal = (CircularReveal) TransitionUtils.findTransition(
                            returnTransition, CircularReveal.class, R.id.results_container);
                    if (reveal != null) {
                        reveal.start(new Point(cx, 0));
                    }
                }
            });
            // Focus and the keyboard go to the search view only after the enter transition has
            // finished.
            getWindow().getEnterTransition().addListener(
                    new TransitionUtils.TransitionEndListener() {
                        @Override
                        public void onTransitionEnd(Transition transition) {
                            searchView.requestFocus();
                            KeyboardUtils.showKeyboard(searchView);
                        }
                    });
        }
    }

    @Override
    public int getOffset() {
        // Screen width in dp minus 6. If pxToDp gives 360 for the screen, the offset is 354.
        return pxToDp(getScreenWidth()) - 6;
    }

    @Override
    public void refresh() {
        // Puts the last result list back into the adapter without making a new request.
        adapter.replaceItems(images);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WallpaperListPresenter(this);
        searchView = findViewById(R.id.search_view);
        emptyView = findViewById(android.R.id.empty);
        bottomProgress = findViewById(R.id.bottom_progress);
        ViewGroup toolbar = findViewById(R.id.search_toolbar);
        ViewGroup searchContainer = findViewById(R.id.searchback_container);
        ViewGroup resultsContainer = findViewById(R.id.results_container);
        rootContainer = findViewById(R.id.container);
        View searchBackground= findViewById(R.id.search_background);
        backButton = findViewById(R.id.searchback);
        resultsView = findViewById(R.id.search_results);
        adViews = new SparseArray<>();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Lollipop and above, finishAfterTransition plays the return transition, which
                // includes the circular reveal configured in setupTransitions. Older versions fall
                // back to normal back handling.
                backButton.setBackground(null);
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
                    finishAfterTransition();
                }else{
                    onBackPressed();
                }
            }
        });

        setupSearchView();
        setupTransitions();
        // The launching intent goes through the same path as later intents. This call comes last
        // because performSearch needs the views, the presenter and adViews set up above.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a non-empty query extra starts a search. The query is placed in the view with
        // submit set to false, so the submit listener does not fire a second search.
        if (intent.hasExtra(SearchManager.QUERY)) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (!TextUtils.isEmpty(query)) {
                searchView.setQuery(query, false);
                performSearch(query);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Passing zero for both animations turns off the window animation for the pending activity
        // change.
        overridePendingTransition(0, 0);
    }

    @Override
    public void hideLoading() {
        bottomProgress.setVisibility(View.GONE);
    }

    @Override
    public void showSearchResults(List<? extends EverydayImage> results) {
        // A null or empty list shows the no-results message instead of the list.
        if (results != null && results.size() > 0) {
            // The show transition runs only while the list is hidden, which is the case for the
            // first result set after performSearch called hideResults.
            if (resultsView.getVisibility() != View.VISIBLE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    TransitionManager.beginDelayedTransition(rootContainer,
                            getTransition(R.transition.search_show_results));
                }
                emptyView.setVisibility(View.GONE);
                resultsView.setVisibility(View.VISIBLE);
            }
            // The results are copied into a new ArrayList so the ArrayList cast on the next line
            // holds whatever list type the presenter passed.
            images = new ArrayList<>(results);
            presenter.populate(this, adViews, (ArrayList<EverydayImage>) images);
            setupResults();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TransitionManager.beginDelayedTransition(rootContainer,
                        getTransition(R.transition.auto));
            }
            emptyView.setVisibility(View.GONE);
            setNoResultsVisible(View.VISIBLE);
        }
    }

    /**
     * Each result set gets a new layout manager, adapter and endless listener, so paging state
     * from an earlier query is dropped. Clearing the scroll listeners first keeps an old listener
     * from firing alongside the new one.
     */
    void setupResults() {
        resultsView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        resultsView.setLayoutManager(layoutManager);
        resultsView.setItemAnimator(new ImageItemAnimator());
        adapter = new MixedListAdapter(this, new ArrayList<>(), this);
        resultsView.setAdapter(adapter);
        resultsView.clearOnScrollListeners();
        resultsView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            protected void onLoadMore(int current_page) {
                Log.d(EndlessScrollListener.TAG, "onLoadMore() called with: current_page = [" + current_page + "]");
                // A page is fetched only if it is higher than the last one requested and below 3,
                // so page 2 is the last page loaded. With currentPage at 1, a call for page 2
                // fetches it, while a repeat call for 2 or any call for 3 is ignored.
                if (current_page > currentPage && current_page < 3) {
                    currentPage = current_page;
                    presenter.searchPage(searchView.getQuery().toString(), current_page);
                }
            }
        });
        adapter.replaceItems(images);
        // The shuffle is posted to the view's message queue, so it runs after setupResults has
        // handed the items to the adapter.
        resultsView.post(new Runnable() {
            @Override
            public void run() {
                presenter.shuffle(images);
            }
        });
    }

    @Override
    public void loadAds() {

    }

    @Override
    public int getColumnCount() {
        // One column, matching the LinearLayoutManager used in setupResults.
        return 1;
    }

    @Override
    public void showMoreImages(List<? extends EverydayImage> results) {
        adapter.appendImages(results);
    }

    @Override
    public void showLoading() {
        // The bottom progress bar appears only for pages after the first, because performSearch
        // already shows the centred progress view for page 1.
        if (currentPage > 1) {
            bottomProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAlbumImages(List<? extends EverydayImage> images) {

    }

    @Override
    public CachedAdView createRequest(int itemPosition, int requestPosition) {
        // Returns the cached ad for this request position. Otherwise it starts a load and caches
        // the returned CachedAdView at once, so rebinding the same position does not start a
        // second load. When the load finishes, cacheAdView replaces the entry and refreshes the
        // row.
        CachedAdView cachedAd = adViews.get(requestPosition);
        if (cachedAd == null) {
            cachedAd = presenter.loadAd(requestPosition, loadedAd -> {
                cacheAdView(requestPosition, itemPosition, loadedAd);
            });
            adViews.put(requestPosition, cachedAd);
        }
        return cachedAd;
    }
}

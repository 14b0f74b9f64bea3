/*
 * Scroll listener that asks its subclass for the next page when a RecyclerView nears the end of
 * its list. Each onScrolled call reads the visible count, total count and first visible position
 * from the layout manager. While a load is pending, it waits for the total to grow past the last
 * recorded total. It then allows the next onLoadMore call.
 */
package com.telvatro.everydaywallpaper.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

	public static String TAG = "e";
	private int visibleItemCount;
	private int totalItemCount;
	private int firstVisibleItem;
	/**
	 * Starts at 25, so the first page must bring more than 25 items before any further load can
	 * fire. For example, a first page of 30 items clears loading and records 30.
	 */
	private int previousTotal = 25;

	private boolean loading = true; // True if we are still waiting for the last set of data to load.
	private int currentPage = 1;
	private LinearLayoutManager layoutManager;

	public EndlessScrollListener(LinearLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		visibleItemCount = recyclerView.getChildCount();
		totalItemCount = layoutManager.getItemCount();
		firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
		if (loading) {
			if (totalItemCount > previousTotal) {
				// means load data is over
				loading = false;
				previousTotal = totalItemCount;
			}
		}

		// The next page is requested once the items outside the visible set number no more than
		// the first visible position plus one. For example, 60 items with 10 visible and the first
		// at position 49 gives 50 ≤ 50, which triggers a load.
		if (!loading && totalItemCount - visibleItemCount
				<= (firstVisibleItem + 1)) {
			// End has been reached
			currentPage++;

			onLoadMore(currentPage);
			// The listener is blocked again until the item count grows, which keeps one scroll
			// gesture from requesting several pages.
			loading = true;
		}
	}

	// current page
	protected abstract void onLoadMore(int currentPage);

	public void setLayoutManager(GridAutofitLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}


}

/*
 * Grid layout manager that sets its span count from the available width, or height when
 * horizontal, divided by a fixed column width. setColumnWidth marks the count dirty, and the next
 * onLayoutChildren recomputes it before laying out children. setSpanCount reports each new count
 * to an optional listener.
 */
package com.telvatro.everydaywallpaper.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridAutofitLayoutManager extends GridLayoutManager {
	private int columnWidth;
	private boolean columnCountDirty = true;
	ColumnCountListener columnCountListener;

	public GridAutofitLayoutManager(Context context, int columnWidth) {
		// Starts with one span until the first layout computes the real count.
		super(context, 1);
		setColumnWidth(resolveColumnWidth(context, columnWidth));
	}

	private int resolveColumnWidth(Context context, int cWidth) {
		if (cWidth <= 0) {
			// A zero or negative width falls back to 48dp in pixels; for example, 144 px at
			// density 3.
			cWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
					context.getResources().getDisplayMetrics());
		}
		return cWidth;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		if (columnCountDirty && columnWidth > 0) {
			int totalSpace;
			if (getOrientation() == RecyclerView.VERTICAL) {
				totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
			} else {
				totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
			}
			// Never fewer than two columns. For example, 1080 px of space with 300 px columns
			// gives 3, while 500 px gives 500 / 300 = 1, which is raised to 2.
			int spanCount = Math.max(2, totalSpace / columnWidth);
			setSpanCount(spanCount);
			columnCountDirty = false;
		}
		super.onLayoutChildren(recycler, state);
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		if (this.columnCountListener != null) {
			this.columnCountListener.onColumnCountChanged(spanCount);
		}
	}

	public void setColumnWidth(int newColumnWidth) {
		// Zero, negative or unchanged widths are ignored, so the count is recomputed only on a
		// real change.
		if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
			columnWidth = newColumnWidth;
			columnCountDirty = true;
		}
	}

	public void setColumnCountListener(ColumnCountListener columnCountListener) {
		this.columnCountListener = columnCountListener;
	}

	public interface ColumnCountListener {
		void onColumnCountChanged(int columnCount);
	}
}

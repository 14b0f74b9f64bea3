package com.telvatro.everydaywallpaper.scrollgalleryview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.scrollgalleryview.loader.GalleryImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager of images with an optional strip of thumbnails below it. Set the fragment
 * manager before addMedia: the first addMedia builds the ImagePagerAdapter over the held list.
 */
public class ScrollGalleryView extends LinearLayout {

	private final HackyViewPager viewPager;
	private final View thumbnailsScrollView;
	private final LinearLayout thumbnailsContainer;
	private final List<LoaderHolder> media = new ArrayList<>();
	private FragmentManager fragmentManager;
	private ImagePagerAdapter pagerAdapter;
	private int thumbnailSize = 100;
	private boolean zoom;
	private boolean thumbnailsHidden;

	public ScrollGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.scroll_gallery_view, this, true);
		viewPager = findViewById(R.id.viewPager);
		thumbnailsScrollView = findViewById(R.id.thumbnails_scroll_view);
		thumbnailsContainer = findViewById(R.id.thumbnails_container);
	}

	/**
	 * Size in pixels of each thumbnail added after this call.
	 */
	public void setThumbnailSize(int thumbnailSize) {
		this.thumbnailSize = thumbnailSize;
	}

	/**
	 * Handed to each page through ImagePagerAdapter; set it before addMedia.
	 */
	public void setZoom(boolean zoom) {
		this.zoom = zoom;
	}

	public void hideThumbnails(boolean hide) {
		thumbnailsHidden = hide;
		thumbnailsScrollView.setVisibility(hide ? GONE : VISIBLE);
	}

	public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		viewPager.addOnPageChangeListener(listener);
	}

	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public void addMedia(List<LoaderHolder> holders) {
		int first = media.size();
		media.addAll(holders);
		if (pagerAdapter == null) {
			pagerAdapter = new ImagePagerAdapter(fragmentManager, media, zoom);
			viewPager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.notifyDataSetChanged();
		}
		// Hidden thumbnails are never loaded.
		if (!thumbnailsHidden) {
			for (int i = 0; i < holders.size(); i++) {
				addThumbnail(holders.get(i), first + i);
			}
		}
	}

	private void addThumbnail(LoaderHolder holder, final int position) {
		ImageView thumbnail = new ImageView(getContext());
		thumbnail.setLayoutParams(new LayoutParams(thumbnailSize, thumbnailSize));
		thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		thumbnail.setOnClickListener(v -> setCurrentItem(position));
		thumbnailsContainer.addView(thumbnail);
		if (holder.getLoader() != null) {
			holder.getLoader().load(getContext(), thumbnail, new GalleryImageLoader.LoadCallback() {
				@Override
				public void onError() {
				}

				@Override
				public void onSuccess() {
				}
			});
		}
	}

	public void setCurrentItem(int position) {
		viewPager.setCurrentItem(position, false);
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}
}

package com.telvatro.everydaywallpaper.scrollgalleryview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.github.chrisbanes.photoview.PhotoView;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.base.BaseFragment;
import com.telvatro.everydaywallpaper.scrollgalleryview.d.ImageLoader;

/**
 * Shows one gallery image in a PhotoView. The progress bar is hidden once loading ends, whether it
 * succeeds or fails.
 */
public class ImageFragment extends BaseFragment {

	private PhotoView photoView;
	private ProgressBar progressBar;
	private LoaderHolder loaderHolder;

	@Override
	public View L0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.H0(savedInstanceState);

		View view = inflater.inflate(R.layout.image_fragment, container, false);

		progressBar = view.findViewById(R.id.progressBar);
		photoView = view.findViewById(R.id.backgroundImage);
		HackyViewPager hackyViewPager = F().findViewById(R.id.viewPager);
		loadImage();
		return view;
	}

	private void onLoaded(Bundle savedInstanceState) {
	}

	private void loadImage() {
		// Without a holder, nothing is loaded and the progress bar stays as the layout inflated
		// it.
		if (loaderHolder != null) {
			loaderHolder.getLoader().load(F(), photoView, new ImageLoader.LoadCallback() {

				@Override
				public void onError() {
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onSuccess() {
					photoView.b(1.1f, true);
					progressBar.setVisibility(View.GONE);
					onLoaded(K());
				}
			});

		}
	}

	/**
	 * Set this before the view is created, because the load starts only during view creation.
	 */
	public void setLoaderHolder(LoaderHolder loaderHolder) {
		this.loaderHolder = loaderHolder;
	}
}

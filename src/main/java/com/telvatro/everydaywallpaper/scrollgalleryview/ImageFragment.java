/*
 * Shows one gallery image in a zoomable PhotoView, with a progress bar until the image arrives.
 * The pager adapter creates the fragment and passes it a LoaderHolder through setLoaderHolder.
 * That call has to come before the view is created, because onCreateView inflates the layout,
 * binds both views and starts the load at once. The load callback hides the progress bar whether
 * the image succeeds or fails.
 */
package com.telvatro.everydaywallpaper.scrollgalleryview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.github.chrisbanes.photoview.PhotoView;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.base.BaseFragment;
import com.telvatro.everydaywallpaper.scrollgalleryview.loader.GalleryImageLoader;

public class ImageFragment extends BaseFragment {

	private PhotoView photoView;
	private ProgressBar progressBar;
	private LoaderHolder loaderHolder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = inflater.inflate(R.layout.image_fragment, container, false);

		progressBar = view.findViewById(R.id.progressBar);
		photoView = view.findViewById(R.id.backgroundImage);
		HackyViewPager hackyViewPager = getActivity().findViewById(R.id.viewPager);
		loadImage();
		return view;
	}

	private void onLoaded(Bundle savedInstanceState) {
	}

	private void loadImage() {
		// With no holder set, no load starts and the progress bar stays visible.
		if (loaderHolder != null) {
			loaderHolder.getLoader().load(getActivity(), photoView, new GalleryImageLoader.LoadCallback() {

				@Override
				public void onError() {
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onSuccess() {
					// On success the image is zoomed in slightly, to 1.1 times with animation,
					// before the spinner is hidden.
					photoView.setScale(1.1f, true);
					progressBar.setVisibility(View.GONE);
					onLoaded(getArguments());
				}
			});

		}
	}

	public void setLoaderHolder(LoaderHolder loaderHolder) {
		this.loaderHolder = loaderHolder;
	}
}

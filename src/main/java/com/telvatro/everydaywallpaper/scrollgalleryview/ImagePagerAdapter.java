/*
 * Supplies one page fragment for each LoaderHolder in the list it is given. A holder with no
 * loader becomes a BlankFragment. Any other holder becomes an ImageFragment that carries the
 * holder and a "zoom" boolean argument.
 */
package com.telvatro.everydaywallpaper.scrollgalleryview;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telvatro.everydaywallpaper.fragment.BlankFragment;

import java.util.List;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {

	private List<LoaderHolder> items;
	private boolean zoom = false;


	public ImagePagerAdapter(FragmentManager fm, List<LoaderHolder> holders, boolean zoom) {
		super(fm);
		this.items = holders;
		this.zoom = zoom;
	}

	private Fragment createImageFragment(LoaderHolder loaderHolder) {
		ImageFragment imageFragment = new ImageFragment();
		imageFragment.setLoaderHolder(loaderHolder);
		Bundle args = new Bundle();
		// The flag is stored as a fragment argument under the key "zoom", so it travels with the
		// fragment's arguments Bundle.
		args.putBoolean("zoom", zoom);
		imageFragment.setArguments(args);
		return imageFragment;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// A position at or past the list size returns null instead of throwing.
		if (position < items.size()) {

			LoaderHolder innerHolder = items.get(position);
			if(innerHolder.getLoader()==null){
				fragment = new BlankFragment();
			}else {
				fragment = createImageFragment(innerHolder);
			}

		}
		return fragment;
	}

	@Override
	public int getCount() {

		// The list passed to the constructor is read on every call, so the count follows that list
		// as it stands.
		return items.size();
	}

}

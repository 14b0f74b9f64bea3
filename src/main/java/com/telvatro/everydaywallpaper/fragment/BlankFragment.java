/*
 * Fragment with no content. onCreateView returns null, so it adds no view and only inherits
 * BaseFragment behaviour.
 */
package com.telvatro.everydaywallpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvatro.everydaywallpaper.base.BaseFragment;

public class BlankFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}

/*
 * Fragment base that forwards ScreenHost calls to its hosting activity and tracks how long the
 * fragment was stopped. onStop stamps the time and onStart compares against it, calling
 * onStaleResume once per long absence.
 */
package com.telvatro.everydaywallpaper.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment implements ScreenHost {
    /**
     * Assigned only when the attaching context implements ScreenHost. Every delegating method
     * relies on it.
     */
    ScreenHost host;
    protected long lastStopTime = 0L;

    @Override
    public int dpToPx(int dips) {
        return host.dpToPx(dips);
    }


    @Override
    public int pxToDp(int pixels) {
        return host.pxToDp(pixels);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ScreenHost) {
            host = (ScreenHost) context;
        }
    }


    @Override
    public int getScreenWidth() {
        return host.getScreenWidth();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Calls onStaleResume when more than 8 seconds passed since lastStopTime was recorded
        if (lastStopTime != 0L && (System.currentTimeMillis() - lastStopTime) > 8_000) {
            lastStopTime = 0L;
            onStaleResume();
        }
    }

    /**
     * Callbacks use this to drop results that arrive after the fragment has left its activity.
     */
    public boolean isFragmentReady() {
        return isAdded() && getActivity() != null;
    }

    protected void onStaleResume() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // The stamp is read by onStart to measure time away. 0 means no stamp is pending.
        lastStopTime = System.currentTimeMillis();
    }

    @Override
    public void showToast(int resId) {
        host.showToast(resId);
    }

    @Override
    public void hideLoading() {
        host.hideLoading();
    }

    @Override
    public void showLoading() {
        host.showLoading();
    }
}

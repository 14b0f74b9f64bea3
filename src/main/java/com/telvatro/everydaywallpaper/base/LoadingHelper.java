/*
 * Forwards showLoading and hideLoading to the ScreenHost given at construction.
 */
package com.telvatro.everydaywallpaper.base;

public class LoadingHelper {
    protected ScreenHost host;

    public LoadingHelper(ScreenHost host) {
        this.host = host;
    }

    protected void hideLoading() {
        host.hideLoading();
    }


    protected void showLoading() {
        host.showLoading();
    }
}

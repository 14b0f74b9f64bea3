/*
 * Screen services used by screens: unit conversion, screen width, toasts and a loading dialog.
 */
package com.telvatro.everydaywallpaper.base;

public interface ScreenHost {
    int dpToPx(int dips);

    int pxToDp(int pixels);

    int getScreenWidth();

    void showToast(int resId);

    void hideLoading();

    void showLoading();
}

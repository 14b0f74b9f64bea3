/*
 * A single no-argument callback from a dialog fragment to its host.
 */
package com.telvatro.everydaywallpaper.dataobject;

/**
 * Callback a dialog fragment runs to hand control back to its activity.
 */
public interface CallBackFrag {
    void onCallBack();
}

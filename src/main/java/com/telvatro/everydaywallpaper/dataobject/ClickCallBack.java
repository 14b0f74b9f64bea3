/*
 * Callback that receives the int position of a clicked item.
 */
package com.telvatro.everydaywallpaper.dataobject;

public interface ClickCallBack {
    void onItemClick(int position);
}

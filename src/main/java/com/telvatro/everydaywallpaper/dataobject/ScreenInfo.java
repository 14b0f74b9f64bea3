/*
 * An immutable width and height pair, in pixels.
 */
package com.telvatro.everydaywallpaper.dataobject;

/**
 * Screen size in pixels, saved once by HomeActivity and read by the wallpaper jobs.
 */
public class ScreenInfo {

    /**
     * Final fields, so a ScreenInfo can be shared between threads once built.
     */
    private final int width;
    private final int height;

    public ScreenInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

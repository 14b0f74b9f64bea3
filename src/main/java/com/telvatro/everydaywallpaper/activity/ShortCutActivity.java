/*
 * Has no screen of its own: on creation it asks WallpaperChangeBroadcast to change the wallpaper,
 * then finishes at once.
 */
package com.telvatro.everydaywallpaper.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telvatro.everydaywallpaper.WallpaperChangeBroadcast;

public class ShortCutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WallpaperChangeBroadcast.changeWallpaper(this);
        finish();
    }

}

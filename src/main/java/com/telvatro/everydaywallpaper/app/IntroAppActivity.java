/*
 * A one-screen intro whose only action closes it.
 */
package com.telvatro.everydaywallpaper.app;

import android.os.Bundle;

import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.base.BaseActivity;

/**
 * Intro shown once, on the first launch (HomeActivity starts it). The button or back closes it,
 * which returns to HomeActivity underneath.
 */
public class IntroAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish closes only this screen, so whatever started it comes back into view.
        findViewById(R.id.intro_done).setOnClickListener(v -> finish());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intro;
    }
}

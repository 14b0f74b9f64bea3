package com.telvatro.everydaywallpaper.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.base.BaseActivity;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

/**
 * About screen. It shows the version and links to the privacy policy, Unsplash, store rating,
 * feedback and the app's social pages.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;

    /**
     * setSupportActionBar has to run before the getSupportActionBar calls below.
     */
    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);

        String title = getString(R.string.app_name);
        setTitle(title);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The navigation icon behaves exactly like the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacy_policy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_privacy))));
                break;
            case R.id.unsplash:
                // The Unsplash link gets referral utm parameters appended to the configured URL.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_unsplash)
                        + "?utm_source=sample_app&utm_medium=referral&utm_campaign=api-credit")));
                break;
            case R.id.tvRate:
                WallpaperUtils.openPlayStore(this);
                break;
            case R.id.tvFeedback:
                WallpaperUtils.sendFeedback(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvVersion = findViewById(R.id.tvVersion);

        TextView tvRate = findViewById(R.id.tvRate);
        TextView tvFeedback = findViewById(R.id.tvFeedback);
        TextView tvUnsplash = findViewById(R.id.unsplash);

        final View.OnClickListener socialClickListener;

        findViewById(R.id.privacy_policy).setOnClickListener(this);
        tvUnsplash.setOnClickListener(this);
        // The version is the literal "2.9.6" formatted into version_n, so it must be edited by
        // hand when the release changes.
        tvVersion.setText(String.format(getResources().getString(R.string.version_n), "2.9.6"));
        tvRate.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);

        setupToolbar();

        final View instagram = findViewById(R.id.instagram);
        final View facebook = findViewById(R.id.facebook);
        final View web = findViewById(R.id.everyday_wallpaper);
        // One listener serves all three social views. It logs a "Follow" event with the chosen URL
        // before opening it in a viewer.
        socialClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String url;
                switch (v.getId()) {
                    case R.id.everyday_wallpaper:
                        url = "http://www.sample-site.example";
                        break;
                    case R.id.instagram:
                        url = "https://www.instagram.com/sample.account/";
                        break;
                    case R.id.facebook:
                        url = "https://www.facebook.com/pg/samplepage";
                        break;
                    default:
                        url = "";
                        break;
                }
                WallpaperUtils.logEvent("Follow", url);
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        };
        instagram.setOnClickListener(socialClickListener);
        facebook.setOnClickListener(socialClickListener);
        web.setOnClickListener(socialClickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialogue_about_us;
    }

}

/*
 * Full-screen pager over the image list held by WallpaperUtils.getImages, opened at the position
 * carried in the "images" DataHolder extra. The set-wallpaper, download and share buttons send the
 * current image to the DownloadManager service with action code 1, 2 or 3. The service reports
 * progress through local "downloadingProgress" broadcasts, which slide a progress panel in and out
 * while the receiver is registered between onStart and onStop. The like button mirrors favourites
 * in DatabaseManager; each page change updates it and the photographer panel, and every fifth
 * change schedules an interstitial.
 */
package com.telvatro.everydaywallpaper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.base.BaseActivity;
import com.telvatro.everydaywallpaper.dataobject.DataHolder;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.unsplash.User;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.jobSchduler.DownloadManager;
import com.telvatro.everydaywallpaper.scrollgalleryview.LoaderHolder;
import com.telvatro.everydaywallpaper.scrollgalleryview.ScrollGalleryView;
import com.telvatro.everydaywallpaper.utils.AppPreferences;
import com.telvatro.everydaywallpaper.utils.EverydayImageLoader;
import com.telvatro.everydaywallpaper.utils.ImageLoader;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity {



    private ScrollGalleryView scrollGalleryView;

    ImageView downloadButton;
    ImageView shareButton;
    LikeButton likeButton;
    DatabaseManager database;
    ImageView profileImage;
    ImageView arrowUp;
    TextView ownerLink;
    TextView photographerName;
    ImageLoader imageLoader;
    /**
     * Set on a button tap and cleared 2000ms later, so taps in between are ignored.
     */
    boolean busy = false;
    RelativeLayout progressLayout;
    TextView progressUpdate;
    LinearLayout setWallpaperButton;
    RelativeLayout userLayout;
    Handler handler2;
    /**
     * Counts page selections, not distinct pages, so swiping back and forth also advances it.
     */
    private int pageCount;

    /**
     * Records the ad count, then shows the interstitial with a callback that does nothing
     * afterwards.
     */
    private void showAdThenSetWallpaper() {
        AppPreferences.incrementMainAddCount(this);
        InterstitialAdManager.getInstance().show(this, new InterstitialAdManager.NoOpCallback());
    }

    /**
     * If the interstitial fails, the donate dialog is offered instead.
     */
    private void showAdThenRemoveAds() {
        InterstitialAdManager.getInstance().show(this, new InterstitialAdManager.NoOpCallback() {
            @Override
            public void onAdFailed() {
                WallpaperUtils.showDonateDialog(GalleryActivity.this);
            }
        });
    }

    private void delayedSetWallpaperAd() {
        // The 50ms delay lets the current click or page-change handling finish before the ad
        // opens.
        new Handler().postDelayed(() -> showAdThenSetWallpaper(), 50);
    }

    private void delayedRemoveAdsAd() {
        new Handler().postDelayed(() -> showAdThenRemoveAds(), 50);
    }

    /**
     * A null user hides the arrow and panel and resets the arrow; otherwise the arrow is shown,
     * the avatar and name are bound, and the panel keeps its current visibility.
     */
    private void bindUser(User user) {
        if (user != null) {
            arrowUp.setVisibility(View.VISIBLE);
            imageLoader.loadImageFromUrl(user.getProfileImage().getUrl(), profileImage);
            photographerName.setText(user.getDisplayName());
        }else {
            arrowUp.setVisibility(View.GONE);
            arrowUp.setRotation(0);
            userLayout.setVisibility(View.GONE);
        }
    }

    private void setupActions() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: e.g. two taps 500ms apart start the service only once.
                if (busy) return;
                busy = true;

                handler2.postDelayed(new Runnable() {
                    public void run() {
                        busy = false;
                    }
                }, 2000);

                Intent downloadintent = new Intent(GalleryActivity.this, DownloadManager.class);
                // The image sent is the one on the current pager page, looked up by the same index
                // in images.
                downloadintent.putExtra("image", images.get(scrollGalleryView.getCurrentItem()));

                String action = "";
                if (v.getId() == R.id.setWallpaper) {
                    delayedSetWallpaperAd();
                    action = "Set Wallpaper";
                    downloadintent.putExtra("action", 1);
                } else if (v.getId() == R.id.download) {
                    // Download takes the same ad path as set-wallpaper; share shows no ad.
                    delayedSetWallpaperAd();
                    downloadintent.putExtra("action", 2);
                    action = "Wallpaper Download";
                } else if (v.getId() == R.id.share) {
                    downloadintent.putExtra("action", 3);
                    action = "Wallpaper Share";
                }
                WallpaperUtils.logEvent(action, "Manual");
                // From API 26 a service started this way must go through startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(downloadintent);
                } else {

                    startService(downloadintent);
                }

            }
        };
        setWallpaperButton.setOnClickListener(clickListener);
        downloadButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);


        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void unLiked(LikeButton likeButton) {
                // Un-liking removes the image on the current page, not the one from when the
                // screen opened.
                final EverydayImage imageToDelete = images.get(scrollGalleryView.getCurrentItem());
                database.deleteFromFav(imageToDelete);
            }

            @Override
            public void liked(LikeButton likeButton) {
                final EverydayImage imageToAdd = images.get(scrollGalleryView.getCurrentItem());

                WallpaperUtils.logFavorite(imageToAdd.getTitle());
                database.addToFav(imageToAdd);
            }
        });
    }

    List<EverydayImage> images;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        imageLoader = new ImageLoader(this);
        ImageView closeButton = findViewById(R.id.tick);
        arrowUp = findViewById(R.id.arrowUp);
        setWallpaperButton = findViewById(R.id.setWallpaper);
        database = DatabaseManager.getInstance();
        downloadButton = findViewById(R.id.download);
        shareButton = findViewById(R.id.share);
        likeButton = findViewById(R.id.iv_fav);
        progressLayout = findViewById(R.id.progressLayout);
        userLayout = findViewById(R.id.user_layout);
        progressUpdate = findViewById(R.id.progressUpdate);
        photographerName = findViewById(R.id.photo_grapher_name);
        ownerLink = findViewById(R.id.owner_link);
        profileImage = findViewById(R.id.profile_image);

        final com.sangcomz.fishbun.permission.PermissionCheck permissionCheck = new com.sangcomz.fishbun.permission.PermissionCheck(this);

        // Runtime storage permission exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            permissionCheck.CheckStoragePermission();


        arrowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the photographer panel; an arrow rotated 180 marks it open.
                if (userLayout.getVisibility() == View.VISIBLE) {
                    userLayout.setVisibility(View.GONE);
                    arrowUp.setRotation(0);
                } else {
                    userLayout.setVisibility(View.VISIBLE);
                    arrowUp.setRotation(180);
                }
            }
        });


        handler2 = new Handler();
        AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        AnimationUtils.loadAnimation(this, R.anim.zoom_out);

        scrollGalleryView = findViewById(R.id.scroll_gallery_view);
        RelativeLayout mainFragment = findViewById(R.id.gallaryView);

        setupActions();


        // Only the start position comes from the extra; the images themselves come from
        // WallpaperUtils.
        DataHolder dataHolder = getIntent().getParcelableExtra("images");

        images = WallpaperUtils.getImages();
        // With no image list, the screen leaves before any pager setup.
        if (images == null) {
            onBackPressed();
            return;
        }
        List<LoaderHolder> imageLoaders = new ArrayList<>(images.size());
        boolean firstItem = true;
        for (EverydayImage image : images) {
            imageLoaders.add(LoaderHolder.create(new EverydayImageLoader(image)));
            // Only the first image is checked; if it is featured, like and download stay hidden
            // for every page.
            if (firstItem) {
                firstItem = false;
                if (image.isFeatured()) {
                    likeButton.setVisibility(View.INVISIBLE);
                    downloadButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        scrollGalleryView.setThumbnailSize(100);
        scrollGalleryView.setZoom(true);
        scrollGalleryView.hideThumbnails(true);
        scrollGalleryView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                EverydayImage image = images.get(position);
                // Like state is re-read from the database on every page change.
                likeButton.setLiked(database.isfav(image));

                User user = image.getUser();

                bindUser(user);

                pageCount++;

                // Fires on the 5th, 10th, 15th selection and so on.
                if(pageCount % 5 == 0)
                    delayedRemoveAdsAd();

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        scrollGalleryView.setFragmentManager(getSupportFragmentManager());
        scrollGalleryView.addMedia(imageLoaders);
        // The opening page's like state and user are set explicitly below rather than left to the
        // page listener.
        scrollGalleryView.setCurrentItem(dataHolder.getPosition());
        likeButton.setLiked(database.isfav(images.get(dataHolder.getPosition())));
        EverydayImage image = images.get(dataHolder.getPosition());

        bindUser(image.getUser() );
        arrowUp.setRotation(180);

        ownerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EverydayImage image = images.get(scrollGalleryView.getCurrentItem());

                // Opens the attribution link of the photographer of the current page.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(image.getUser().getAttributionUrl()));
                startActivity(browserIntent);
            }
        });

        // Initialize the Interstitial Ad Manager
        InterstitialAdManager.getInstance().initAndLoad(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 28: {
                // An empty result or a denied first permission hides download and share for the
                // rest of the session.
                if ((grantResults.length <= 0) || (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "Permission Deny! Not able to download image", Toast.LENGTH_SHORT).show();

                    downloadButton.setVisibility(View.INVISIBLE);
                    shareButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any progress panel left showing from before the screen was paused.
        progressLayout.setVisibility(View.GONE);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so progress sent while the screen is stopped
        // is not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, new IntentFilter("downloadingProgress"));

    }


    /**
     * showUpdate true slides the panel up if it is hidden; false slides it down after 1500ms if it
     * is visible; the message text is set in both cases.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String update = intent.getStringExtra("message");
            boolean showUpdate = intent.getBooleanExtra("showUpdate", false);

            if (showUpdate) {
                if (progressLayout.getVisibility() == View.GONE)
                    startSlideUpAnimation(progressLayout);
            } else {
                if (progressLayout.getVisibility() == View.VISIBLE) {
                    handler2.postDelayed(new Runnable() {
                        public void run() {
                            startSlideDownAnimation(progressLayout);

                        }
                    }, 1500);
                }
            }

            progressUpdate.setText(update);
        }
    };


    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

}

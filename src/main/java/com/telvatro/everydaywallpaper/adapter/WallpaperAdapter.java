/*
 * Shows wallpaper thumbnails mixed with ad rows, using each item's rank as the view type. A rank
 * equal to albumViewType or 6 gets a wallpaper row. A rank 6 row shows the device's current
 * wallpaper and sends download requests to an ActionListener. Other wallpaper rows open the
 * gallery and toggle favorites in the database. The gallery receives only rank-0 items, shared
 * through WallpaperUtils, plus the tapped item's index among them, and ad rows fill their
 * container from the RequestProvider on each bind.
 */
package com.telvatro.everydaywallpaper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.activity.GalleryActivity;
import com.telvatro.everydaywallpaper.dataobject.DataHolder;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.presenter.CachedAdView;
import com.telvatro.everydaywallpaper.utils.ImageLoader;
import com.telvatro.everydaywallpaper.utils.RequestProvider;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, in which case ad containers are cleared and left empty.
     */
    private RequestProvider adProvider;
    private List<EverydayImage> images;

    private ImageLoader imageLoader;
    DatabaseManager databaseManager;

    /**
     * Static, so one value is shared by every adapter instance; it decides which rank besides 6
     * gets a wallpaper row.
     */
    public static int albumViewType;

    Activity activity;

    /**
     * Set through setListener; while it is null, download taps and long presses on the
     * current-wallpaper row do nothing.
     */
    ActionListener listener;

    public interface ActionListener {

        void onAction();

    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }


    public class EmptyHolder extends RecyclerView.ViewHolder {

        protected EmptyHolder() {
            super(null);
        }

    }

    /**
     * Serves both rank 1 and rank 12 rows.
     */
    public class AdHolder extends RecyclerView.ViewHolder {

        RelativeLayout adContainer;

        public AdHolder(View itemRoot) {
            super(itemRoot);

            adContainer = itemRoot.findViewById(R.id.google_ads);

        }

    }

    public class WallpaperHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public android.widget.ImageView image;

        public View itemRoot;
        public LikeButton favoriteButton;

        public ImageView downloadButton;

        public WallpaperHolder(View itemRoot) {
            super(itemRoot);
            this.itemRoot = itemRoot;

            titleText = itemRoot.findViewById(R.id.info_text);
            image = itemRoot.findViewById(R.id.ivalbum);

            favoriteButton = itemRoot.findViewById(R.id.iv_fav);

            downloadButton = itemRoot.findViewById(R.id.iv_download);

        }

    }
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {

        public NativeAdViewHolder(View itemRoot) {
            super(itemRoot);

            TextView titleText = itemRoot.findViewById(R.id.info_title);
            TextView detailText = itemRoot.findViewById(R.id.info_detail);
            TextView descText = itemRoot.findViewById(R.id.info_desc);
            android.widget.ImageView nativeImage = itemRoot.findViewById(R.id.ivNativeImg);

        }
    }


    public WallpaperAdapter(Activity activity, List<EverydayImage> images, RequestProvider adProvider) {
        this.images = images;
        this.adProvider = adProvider;
        this.activity = activity;
        imageLoader = new ImageLoader(activity);
        databaseManager = DatabaseManager.getInstance();

    }
    /**
     * Builds a fresh list on each call; only rank 0 counts, so the current-wallpaper and ad rows
     * are left out.
     */
    private List<EverydayImage> getWallpaperImages() {
        List<EverydayImage> images = new ArrayList<>();
        for (EverydayImage item : this.images) {
            if (item.getRank() == 0) {
                images.add(item);
            }
        }
        return images;
    }

    /**
     * Example: ranks [6, 0, 1, 0] and position 3 give the rank-0 items 1 and 3, so index 1.
     */
    private int getWallpaperIndex(int position) {
        EverydayImage image = this.images.get(position);
        return getWallpaperImages().indexOf(image);
    }


    @Override
    public int getItemCount() {
        return this.images.size();
    }

    @Override
    public int getItemViewType(int position) {

        return this.images.get(position).getRank();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final EverydayImage image = images.get(position);
        if (viewHolder instanceof WallpaperHolder) {
            // bind image data to UI
            final WallpaperHolder wallpaperHolder = (WallpaperHolder) viewHolder;
            int viewType = getItemViewType(position);
            // view type 6 shows the current wallpaper
            if (viewType == 6) {

                // Center crop scales the device wallpaper to fill the row and trims the overflow.
                wallpaperHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // When no drawable is returned, the image view keeps whatever it showed before.
                Drawable drawable = WallpaperUtils.getCurrentWallpaper();
                if (drawable != null) {
                    wallpaperHolder.image.setImageDrawable(drawable);
                }

                wallpaperHolder.favoriteButton.setVisibility(View.GONE);
                wallpaperHolder.downloadButton.setVisibility(View.VISIBLE);

                wallpaperHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onAction();
                        }
                    }
                });

                // A plain tap only shows a hint; the download action sits on the icon and on a
                // long press.
                wallpaperHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(activity,"Long Tap Or click download icon to download the current wallpaper.",Toast.LENGTH_LONG).show();
                    }
                });
                wallpaperHolder.itemRoot.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null){
                            listener.onAction();
                        }
                        // Returning true consumes the long press, so the tap listener does not
                        // also fire.
                        return true;
                    }
                });


            } else {
                wallpaperHolder.favoriteButton.setVisibility(View.VISIBLE);
                wallpaperHolder.downloadButton.setVisibility(View.GONE);
                wallpaperHolder.favoriteButton.setVisibility(View.VISIBLE);

                wallpaperHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION means the holder is being removed or the data is changing.
                        // The click is ignored then.
                        int pos = wallpaperHolder.getAdapterPosition();

                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }

                        Intent intent = new Intent(activity, GalleryActivity.class);
                        // The list is rebuilt at click time so it reflects the items present then.
                        WallpaperUtils.setImages(getWallpaperImages());
                        intent.putExtra("images", new DataHolder(getWallpaperIndex(pos)));
                        activity.startActivity(intent);

                    }
                });
                // Rows other than rank 6 always load the preview URL, featured items included.
                imageLoader.loadThumbnailFromUrl(image.getPreviewUrl(), wallpaperHolder.image);


                // Featured items hide the favorite button, overriding the visibility set above.
                wallpaperHolder.favoriteButton.setVisibility(image.isFeatured() ? View.GONE : View.VISIBLE);
                wallpaperHolder.favoriteButton.setOnLikeListener(new OnLikeListener() {
                    @Override
                    public void unLiked(LikeButton likeButton) {
                        databaseManager.deleteFromFav(image);
                    }

                    @Override
                    public void liked(LikeButton likeButton) {
                        databaseManager.addToFav(image);
                    }
                });

                // Runs after the like listener is attached and restores the saved favorite state.
                wallpaperHolder.favoriteButton.setLiked(databaseManager.isfav(image));

            }

            // A null title becomes an empty string so a recycled row does not keep an old title;
            // this applies to rank 6 rows as well.
            String title = null;
            if (image.getTitle() != null) {
                title = image.getTitle();
            } else {
                title = "";
            }
            wallpaperHolder.titleText.setText(title);


        } else  if (viewHolder instanceof AdHolder) {

            AdHolder adHolder = (AdHolder) viewHolder;
            // Clearing first keeps a recycled container from showing another row's ad.
            adHolder.adContainer.removeAllViews();
            if (adProvider != null) {
                // A null ad or a null view leaves the container empty.
                CachedAdView adView = adProvider.createRequest(position, image.getPosition());
                if (adView == null) return;

                View view = adView.getView();
                if (view == null) return;

                // A View can have only one parent, so a cached ad still attached elsewhere is
                // detached before being added.
                if ((view.getParent() != null)) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                adHolder.adContainer.addView(view, lp);
            }
        } else if (viewHolder instanceof EmptyHolder) {

            EmptyHolder holder = (EmptyHolder) viewHolder;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {


        // Ranks 1 and 12 share the ad layout, and 2 is a native ad.
        if (i == albumViewType || i == 6) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_album_image, parent, false);
            return new WallpaperHolder(view);

        } else if (i == 1) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_google_ad, parent, false);
            return new AdHolder(view);

        } else if (i == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_layout, parent, false);
            return  new NativeAdViewHolder(view);

        } else if (i == 12) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_google_ad, parent, false);
            return new AdHolder(view);

        }

        return null;
    }


}

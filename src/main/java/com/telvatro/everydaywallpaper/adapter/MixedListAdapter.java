/*
 * Binds one list that mixes wallpaper thumbnails with ad, native-ad, sponsor and dialog rows,
 * choosing each row's kind from the item's rank. Thumbnail rows open a gallery over the
 * image-ranked items, passing that list through WallpaperUtils and the start index in a DataHolder
 * extra. The constructor that takes a RequestProvider fills ad rows from it and binds favorites
 * and titles. The one that takes a layout makes rows removable, skips the gallery and leaves
 * favorites and titles unbound. replaceItems, appendItems and appendImages change the shared list
 * and notify the view.
 */
package com.telvatro.everydaywallpaper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.activity.GalleryActivity;
import com.telvatro.everydaywallpaper.dataobject.ClickCallBack;
import com.telvatro.everydaywallpaper.dataobject.DataHolder;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.dataobject.unsplash.UnsplashImageData;
import com.telvatro.everydaywallpaper.db.DatabaseManager;
import com.telvatro.everydaywallpaper.presenter.CachedAdView;
import com.telvatro.everydaywallpaper.utils.ImageLoader;
import com.telvatro.everydaywallpaper.utils.RequestProvider;
import com.telvatro.everydaywallpaper.utils.UnsplashCache;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import java.util.ArrayList;
import java.util.List;

public class MixedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null in removable mode, which leaves ad containers empty.
     */
    private final RequestProvider adProvider;
    /**
     * Held by reference; the add and remove methods and the remove button all change this same
     * list.
     */
    private List<EverydayImage> items;
    Activity activity;

    private ImageLoader imageLoader;
    DatabaseManager databaseManager;

    /**
     * Layout for thumbnail rows: the list constructor uses the default album layout, the removable
     * one the caller's layout.
     */
    int layoutRes;

    private ClickCallBack clickCallBack;

    /**
     * Read when each thumbnail holder is built, so it has to be set before the first holder is
     * created; only the constructor sets it.
     */
    boolean removable = false;

    /**
     * An inner class rather than a static one, so it can read removable, items and clickCallBack
     * and notify the adapter.
     */
    public class AlbumImageHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public android.widget.ImageView albumImage;
        public LikeButton favoriteButton;
        public View rootView;
        public LinearLayout removeLayout;

        public AlbumImageHolder(View itemRoot) {
            super(itemRoot);
            this.rootView = itemRoot;
            titleText = itemRoot.findViewById(R.id.info_text);
            albumImage = itemRoot.findViewById(R.id.ivalbum);
            favoriteButton = itemRoot.findViewById(R.id.iv_fav);
            // The remove button is looked up only in removable mode, so the caller's layout has to
            // contain removeLayout while the default layout need not.
            if (removable) {
                removeLayout = itemRoot.findViewById(R.id.removeLayout);

                removeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time so it matches the row after earlier
                        // removals. The callback receives the position that was removed. A row
                        // already being removed has no position and is left alone.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        // The item leaves the list before the notification so getItemCount already
                        // matches when the view updates.
                        items.remove(position);
                        notifyItemRemoved(position);
                        if (clickCallBack != null)
                            clickCallBack.onItemClick(position);
                    }
                });
            }
        }

    }

    public class MixedNativeAdHolder extends RecyclerView.ViewHolder{

        public MixedNativeAdHolder(View itemRoot) {
            super(itemRoot);

            TextView titleText = itemRoot.findViewById(R.id.info_title);
            TextView detailText = itemRoot.findViewById(R.id.info_detail);
            TextView descText = itemRoot.findViewById(R.id.info_desc);
            android.widget.ImageView nativeImage = itemRoot.findViewById(R.id.ivNativeImg);
        }
    }

    public static class SponsorHolder extends RecyclerView.ViewHolder{

        public android.widget.ImageView titleImage;

        public SponsorHolder(View itemRoot) {
            super(itemRoot);

            TextView titleText = itemRoot.findViewById(R.id.info_text);
            this.titleImage = itemRoot.findViewById(R.id.ivalbum);
        }

    }
    public static class DialogHolder extends RecyclerView.ViewHolder{

        public DialogHolder(View itemRoot) {
            super(itemRoot);
        }

    }

    /**
     * Serves both rank 1 and rank 12 rows.
     */
    public class MixedAdHolder extends RecyclerView.ViewHolder {

        RelativeLayout adContainer;

        public MixedAdHolder(View itemRoot) {
            super(itemRoot);

            adContainer = itemRoot.findViewById(R.id.google_ads);

        }

    }

    public class PlaceholderHolder extends RecyclerView.ViewHolder {

        protected PlaceholderHolder() {
            super(null);
        }

    }

    /**
     * List mode: ads come from adProvider, rows use the default layout and are not removable.
     */
    public MixedListAdapter(Activity activity, List<EverydayImage> items, RequestProvider adProvider) {
        this.items = items;
        this.activity = activity;

        this.layoutRes = R.layout.list_album_image;
        imageLoader = new ImageLoader(activity);
        this.adProvider = adProvider;
        databaseManager = DatabaseManager.getInstance();
    }
    /**
     * Removable mode: there is no ad provider, and rows use the given layout.
     */
    public MixedListAdapter(Activity activity, List<EverydayImage> items, int layoutRes) {
        this.items = items;
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.removable = true;
        imageLoader = new ImageLoader(activity);
        databaseManager = DatabaseManager.getInstance();
        this.adProvider = null;
    }

    // only view types 0 and 5 hold images
    private List<EverydayImage> getFilteredImages() {
        List<EverydayImage> images = new ArrayList<>();
        for (EverydayImage item : this.items) {
            if (item.getRank() == 0 || item.getRank() == 5) {
                images.add(item);
            }
        }
        return images;
    }

    /**
     * Maps an adapter position to its index among the image-ranked items. Example: ranks [0, 1, 0,
     * 5] and position 3 give the filtered items 0, 2 and 3, so index 2. Positions of 0 or below or
     * past the end give 0, which also covers NO_POSITION.
     */
    private int getImageIndex(int position) {
        if (position > 0 && position < this.items.size()) {
            EverydayImage image = this.items.get(position);
            return getFilteredImages().indexOf(image);
        }
        return 0;
    }

    /**
     * Removable lists never open the gallery. The image list is stored in WallpaperUtils before
     * the activity starts, and the extra carries only the start index.
     */
    private void openGallery(AlbumImageHolder holder, View view) {
        if (removable) return;

        Intent intent = new Intent(activity, GalleryActivity.class);
        WallpaperUtils.setImages(getFilteredImages());
        intent.putExtra("images", new DataHolder(getImageIndex(holder.getAdapterPosition())));
        activity.startActivity(intent);

    }


    /**
     * Clears and refills the adapter's own list in place, then redraws every row.
     */
    public void replaceItems(List<EverydayImage> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Inserts after the current end. Example: 10 rows plus 5 new ones notifies positions 10 to 14.
     */
    public void appendItems(List<EverydayImage> list) {
        int start = this.items.size();
        this.items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The rank is used directly as the view type; onCreateViewHolder maps the values it handles to
     * holders.
     */
    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).getRank();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final EverydayImage item = items.get(position);

        if (viewHolder instanceof AlbumImageHolder) {
            // bind image data to UI
            final AlbumImageHolder holder = (AlbumImageHolder) viewHolder;
            // Rebound on every bind; openGallery reads the holder's position at click time.
            holder.rootView.setOnClickListener(view -> openGallery(holder, view));

            if (item.isFeatured()) {
                imageLoader.loadThumbnail(WallpaperUtils.parseUri(item.getCaption()), holder.albumImage);
            } else {
                imageLoader.loadThumbnailFromUrl(item.getPreviewUrl(), holder.albumImage);
            }

            if (!removable) {
                // Featured items, whose thumbnail comes from a caption URI, get no favorite
                // button.
                holder.favoriteButton.setVisibility(item.isFeatured() ? View.GONE : View.VISIBLE);
                // The like listener is attached before setLiked restores the saved state from the
                // database; liking also logs the title.
                holder.favoriteButton.setOnLikeListener(new OnLikeListener() {
                    @Override
                    public void unLiked(LikeButton likeButton) {
                        databaseManager.deleteFromFav(item);

                    }

                    @Override
                    public void liked(LikeButton likeButton) {
                        databaseManager.addToFav(item);
                        WallpaperUtils.logFavorite(item.getTitle());
                    }
                });

                holder.favoriteButton.setLiked(databaseManager.isfav(item));
                String title = item.getTitle();
                // A null or empty title clears the text, so a recycled row never shows the
                // previous title.
                holder.titleText.setText(TextUtils.isEmpty(title) ? "" : title);
            }
        }  else if (viewHolder instanceof MixedNativeAdHolder) {

        } else if (viewHolder instanceof MixedAdHolder) {

            MixedAdHolder adHolder = (MixedAdHolder) viewHolder;
            // Clearing first stops a recycled container from showing the ad it held for another
            // row.
            adHolder.adContainer.removeAllViews();
            if (adProvider != null) {

                // The request takes both the adapter position and the item's own position value; a
                // null ad or a null view leaves the container empty.
                CachedAdView adView = adProvider.createRequest(position, item.getPosition());
                if (adView == null) return;

                View view = adView.getView();
                if (view == null) return;

                // A View can have only one parent, and the cached view may still sit in a
                // container from an earlier bind, so it is detached before being added here.
                if ((view.getParent() != null)) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Fills the container and centers the ad within it.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                adHolder.adContainer.addView(view, lp);
            }

        } else if (viewHolder instanceof SponsorHolder) {

            SponsorHolder holder = (SponsorHolder) viewHolder;
            // Uses whatever Unsplash data is cached; when none is cached, the image is left as it
            // was.
            UnsplashImageData data = UnsplashCache.getUnsplashData();
            if (data != null) {
                imageLoader.loadThumbnailFromUrl(data.getPreviewUrl(), holder.titleImage);
            }

        } else if (viewHolder instanceof PlaceholderHolder) {

            PlaceholderHolder holder = (PlaceholderHolder) viewHolder;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Ranks 0 and 5 are thumbnails, 1 and 12 share the ad layout, 2 is a native ad, 7 a
        // sponsor row and 10 a dialog row.
        if (i == 0 || i == 5) {

            View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            return new AlbumImageHolder(view);

        }  else if (i == 1) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_google_ad, parent, false);
            return new MixedAdHolder(view);

        }else if (i == 2) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_layout, parent, false);
            return new MixedNativeAdHolder(view);

        } else if (i == 12) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_google_ad, parent, false);
            return new MixedAdHolder(view);

        } else if (i == 7) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sponser, parent, false);
            return new SponsorHolder(view);

        } else if (i == 10) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog, parent, false);
            return new DialogHolder(view);

        }
        return null;
    }

    /**
     * In removable mode the callback receives the position of each removed row.
     */
    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Same as appendItems, but accepts a list of any EverydayImage subtype.
     */
    public void appendImages(List<? extends EverydayImage> items) {
        int start = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

}

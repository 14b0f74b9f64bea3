/*
 * Shows image entries as titled thumbnails and opens a detail screen for the entry tapped. Each
 * entry's rank is reported as its view type, but every type is inflated from the same row layout
 * and bound the same way. A featured entry loads its thumbnail from a URI parsed from its caption,
 * and any other entry loads from its preview URL.
 */
package com.telvatro.everydaywallpaper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.activity.DetailedActivity;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.utils.ImageLoader;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
    /**
     * Held by reference, not copied, so the caller's changes show only after the caller notifies
     * the adapter.
     */
    private List<? extends EverydayImage> images;
    Activity activity;

    ImageLoader imageLoader;

    public CategoryAdapter(Activity activity, List<? extends EverydayImage> images) {
        this.images = images;
        this.activity = activity;
        // One loader is created per adapter and reused for every row it binds.
        imageLoader = new ImageLoader(activity);
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public android.widget.ImageView albumImage;

        public View itemRoot;

        public CategoryHolder(View itemRoot) {
            super(itemRoot);
            this.itemRoot = itemRoot;
            titleText = itemRoot.findViewById(R.id.info_text);
            albumImage = itemRoot.findViewById(R.id.ivalbum);
        }

    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        // Final so the click listener below captures the entry bound here; the listener is
        // replaced on each bind, so a recycled row opens its current entry.
        final EverydayImage image = images.get(position);
        holder.titleText.setText(image.getTitle());
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DetailedActivity.class);
                intent.putExtra("id" , image.getIdentifier());
                intent.putExtra("title",image.getTitle());
                // The featured flag travels as "isLocal", the same flag that picks the caption URI
                // over the preview URL below.
                intent.putExtra("isLocal",image.isFeatured());
                activity.startActivity(intent);
            }
        });

        if(image.isFeatured()){
            imageLoader.loadThumbnail(WallpaperUtils.parseUri(image.getCaption()),holder.albumImage);
        }
        else{
            imageLoader.loadThumbnailFromUrl(image.getPreviewUrl(),holder.albumImage);
        }

    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new CategoryHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album_category, parent, false));

    }


    @Override
    public int getItemCount() {
        return this.images.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The rank doubles as the view type; onCreateViewHolder ignores it, so different ranks
        // only split the recycle pool and never change the layout.
        return this.images.get(position).getRank();
    }


}

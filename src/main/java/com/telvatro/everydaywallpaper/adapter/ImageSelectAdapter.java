/*
 * Lists images with a checkbox each so the user can mark a subset, and stores the choice on the
 * image objects rather than in the adapter. A checkbox change and a tap on the row both update the
 * item's selected flag. Both tint the title with the accent color when the item is selected and
 * grey otherwise. areAllChecked lets the caller read the combined state after editing.
 */
package com.telvatro.everydaywallpaper.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.dataobject.EverydayImage;
import com.telvatro.everydaywallpaper.utils.ImageLoader;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import java.util.List;

public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.CheckableViewHolder> {

    private final Activity activity;
    private List<? extends EverydayImage> images;

    ImageLoader imageLoader;

    public ImageSelectAdapter(Activity activity, List<? extends EverydayImage> images) {
        this.images = images;
        this.activity = activity;
        imageLoader = new ImageLoader(activity);
    }

    /**
     * Counts the selected items and compares the count with the list size; an empty list returns
     * true, since 0 equals 0. Example: 3 images with 2 selected gives 2 against 3, so false.
     */
    public boolean areAllChecked() {

        int count = 0;
        for (EverydayImage image : this.images) {
            if (image.isSelected())
                count++;

        }

        return images.size() == count;
    }

    public static class CheckableViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public android.widget.ImageView image;
        public CheckBox checkBox;

        public View itemRoot;

        public CheckableViewHolder(View itemRoot) {
            super(itemRoot);
            this.itemRoot = itemRoot;
            titleText = itemRoot.findViewById(R.id.gtitle);
            image = itemRoot.findViewById(R.id.profile_image);
            checkBox = itemRoot.findViewById(R.id.personalCheck);
        }

    }

    @Override
    public void onBindViewHolder(CheckableViewHolder holder, int position) {
        final EverydayImage item = images.get(position);
        holder.titleText.setText(item.getTitle());
        // Replaced before setChecked below runs, because on a recycled holder the old listener
        // still points at the previous item, and calling setChecked first would write this item's
        // state into that one.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSelected(isChecked);
                holder.titleText.setTextColor(
                        ContextCompat.getColor(activity, item.isSelected() ? R.color.colorAccent : R.color.grey_500));
            }
        });

        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag and then syncs the checkbox; setChecked fires the checkbox
                // listener, which stores the same value again and re-tints the title.
                item.setSelected(!item.isSelected());
                holder.titleText.setTextColor(
                        ContextCompat.getColor(activity, item.isSelected() ? R.color.colorAccent : R.color.grey_500));
                holder.checkBox.setChecked(item.isSelected());
            }
        });
        // Brings a recycled checkbox in line with this item through the listener just attached,
        // which only rewrites the item's current value.
        holder.checkBox.setChecked(item.isSelected());

        // An entry with this fixed identifier, compared ignoring case, shows a bundled drawable
        // instead of a loaded image; featured items otherwise load from their caption URI, others
        // from the preview URL.
        if(item.getIdentifier().equalsIgnoreCase("xxxxfavimagesxxx")){
            holder.image.setImageResource(R.drawable.ic_favorite_on);
        }
        else{
            if(item.isFeatured()){
                imageLoader.loadImage(WallpaperUtils.parseUri(item.getCaption()),holder.image);
            }
            else{
                imageLoader.loadImageFromUrl(item.getPreviewUrl(),holder.image);
            }

        }

        // Set on every bind because setChecked calls the listener only when the checked state
        // changes, so a recycled row whose box already matched would otherwise keep the old color.
        holder.titleText.setTextColor(
                ContextCompat.getColor(activity, item.isSelected() ? R.color.colorAccent : R.color.grey_500));

    }

    @Override
    public CheckableViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {
        return new CheckableViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item, parent, false));

    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }
}

/*
 * Sets additions to 250 ms and removals to 150 ms, and keeps one view holder through a change so
 * the row is updated in place.
 */
package com.telvatro.everydaywallpaper.animation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Item animator for lists of image rows. New rows fade in as usual, but a changed row (an ad slot
 * whose ad has arrived, or an image whose favourite state is redrawn) is rebound in place rather
 * than cross-faded with a copy, so the image does not flicker.
 */
public class ImageItemAnimator extends DefaultItemAnimator {

    public ImageItemAnimator() {
        setAddDuration(250);
        setRemoveDuration(150);
    }

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
                                             @NonNull List<Object> payloads) {
        // True for any payloads, an empty list included, so no second holder is made to fade
        // between.
        return true;
    }
}

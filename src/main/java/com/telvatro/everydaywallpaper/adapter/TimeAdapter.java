/*
 * Lists scheduled daily times, labelling each row by its 1-based place in the list and showing the
 * time formatted by WallpaperUtils. Deleting is left to the OnDeleteListener, which receives the
 * row's position; the adapter itself never removes rows or notifies the view.
 */
package com.telvatro.everydaywallpaper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvatro.everydaywallpaper.R;
import com.telvatro.everydaywallpaper.dataobject.TimeModel;
import com.telvatro.everydaywallpaper.utils.WallpaperUtils;

import java.util.List;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeHolder> {
    private List<TimeModel> times;
    private OnDeleteListener listener;

    public TimeAdapter(List<TimeModel> times, OnDeleteListener listener) {
        this.times = times;
        this.listener = listener;
    }

    public class TimeHolder extends RecyclerView.ViewHolder{

        TextView titleText;
        TextView timeText;
        ImageView deleteIcon;

        public TimeHolder(View itemView) {
            super(itemView);
             titleText = itemView.findViewById(R.id.title);
             timeText = itemView.findViewById(R.id.time);
             deleteIcon = itemView.findViewById(R.id.iv_delete);
             // Attached once per holder; the position is read at click time so it follows later
             // inserts and removals, and it is RecyclerView.NO_POSITION while the row is being
             // removed. The listener must not be null.
             deleteIcon.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     listener.onDelete(getAdapterPosition());
                 }
             });
        }
    }

    public interface OnDeleteListener{
        void onDelete(int position);
    }

    @Override
    public void onBindViewHolder(TimeHolder holder, int position) {
        // Example: position 0 shows "Daily Time 1". Labels come from the position, so after a
        // removal the rows below need rebinding to renumber.
        holder.titleText.setText( "Daily Time " + (position + 1));
        holder.timeText.setText(WallpaperUtils.formatTime(times.get(position).getTime()));
    }

    @Override
    public TimeHolder onCreateViewHolder(ViewGroup parent, int i) {
       return new TimeHolder( LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_time, parent, false));
    }


    @Override
    public int getItemCount() {
        return times.size();
    }
}

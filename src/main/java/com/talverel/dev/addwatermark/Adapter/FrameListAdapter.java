/*
 * Lists frame bitmaps in a RecyclerView, inflating the shared sticker_item_layout and binding
 * entry i of the array to row i. The array is kept by reference, so its current length is the row
 * count.
 */
package com.talverel.dev.addwatermark.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.addwatermark.R;

public class FrameListAdapter extends RecyclerView.Adapter<FrameListAdapter.ItemViewHolder> {


    Context context;
    /**
     * Indexed by adapter position; a null entry shows an empty ImageView, and a null array throws
     * in getItemCount.
     */
    private Bitmap[] frame_list;

    public FrameListAdapter(Context context, Bitmap[] frame_list) {

        this.context = context;
        this.frame_list = frame_list;
    }

    @Override
    public int getItemCount() {
        return frame_list.length;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sticker_item_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FrameListAdapter.ItemViewHolder holder, final int position) {

        holder.frame_img.setImageBitmap(frame_list[position]);

        holder.frame_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as view type keeps each holder tied to one row; onCreateViewHolder
        // still inflates the same layout for every type.
        return position;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView frame_img;

        public ItemViewHolder(View itemView) {
            super(itemView);
            frame_img = (ImageView) itemView.findViewById(R.id.item_background);

        }
    }
}

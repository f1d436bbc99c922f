/*
 * Shows a fixed array of bitmaps as a RecyclerView list, one image per row inflated from
 * sticker_item_layout. The array is held by reference and read on each bind, so its length sets
 * the row count and entry i fills row i.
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

public class DefaultimageListAdapter extends RecyclerView.Adapter<DefaultimageListAdapter.ItemViewHolder> {

    Context context;
    /**
     * Indexed by adapter position; a null entry leaves that row's ImageView empty, because
     * setImageBitmap(null) clears the image.
     */
    private Bitmap[] sticker_list;

    public DefaultimageListAdapter(Context context, Bitmap[] sticker_list) {
        this.context = context;
        this.sticker_list = sticker_list;
    }

    @Override
    public int getItemCount() {
        return sticker_list.length;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sticker_item_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DefaultimageListAdapter.ItemViewHolder holder, final int position) {

        holder.sticker_img.setImageBitmap(sticker_list[position]);

        holder.sticker_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a recycled holder only goes
        // back to the row it was built for; onCreateViewHolder ignores viewType, and every type
        // uses the same layout.
        return position;
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView sticker_img;

        public ItemViewHolder(View itemView) {
            super(itemView);
            sticker_img = (ImageView) itemView.findViewById(R.id.item_background);

        }
    }
}

/*
 * Shows image files from disk in a RecyclerView, handing each path to Glide, which loads it
 * asynchronously into the row's ImageView. The list is the caller's own object, not a copy, so its
 * current size is the row count.
 */
package com.talverel.dev.addwatermark.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talverel.dev.addwatermark.R;

import java.util.ArrayList;

public class MyStickerListAdapter extends RecyclerView.Adapter<MyStickerListAdapter.ItemViewHolder> {

    Context mcontext;
    /**
     * The initializer is replaced by the constructor argument, so the adapter reads the caller's
     * list directly; entries added there appear only after a notify call.
     */
    private ArrayList<String> mysticker_list = new ArrayList<>();

    public MyStickerListAdapter(Context context, ArrayList<String> mysticker_list1) {
        this.mcontext = context;
        this.mysticker_list = mysticker_list1;
    }


    @Override
    public int getItemCount() {
        return mysticker_list.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sticker_item_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyStickerListAdapter.ItemViewHolder holder, final int position) {

        Glide.with(mcontext).load("file://" + mysticker_list.get(position).toString()).into(holder.mysticker_img);

        holder.mysticker_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so Glide loads into a holder that only ever shows
        // that one row.
        return position;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView mysticker_img;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mysticker_img = (ImageView) itemView.findViewById(R.id.item_background);

        }
    }
}

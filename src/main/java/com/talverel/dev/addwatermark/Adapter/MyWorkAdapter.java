/*
 * Shows in-memory bitmaps in an AdapterView: each row from mywork_images_row draws
 * photos[position] as its image view's background, reusing row views through a holder stored in
 * the view tag.
 */
package com.talverel.dev.addwatermark.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talverel.dev.addwatermark.R;

import java.util.ArrayList;

public class MyWorkAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount reads its current size, so after changing it the caller must
     * call notifyDataSetChanged.
     */
    ArrayList<Bitmap> photos;
    Activity activity;
    /**
     * Static, so it is shared by all instances, and each new adapter replaces it with one from its
     * own activity.
     */
    static LayoutInflater mLayoutInflater;


    public MyWorkAdapter(Activity contex, ArrayList<Bitmap> photos) {
        this.activity = contex;
        this.photos = photos;
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    static class ViewHolder {

        ImageView img_main;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the bitmap. Callers needing the image must read photos
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyWorkAdapter.ViewHolder holder;
        // Rows are inflated only when no recycled view is offered; otherwise the holder kept in
        // the tag is reused, which skips findViewById.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.mywork_images_row, parent, false);
            holder = new MyWorkAdapter.ViewHolder();
            holder.img_main = (ImageView) convertView.findViewById(R.id.mywork_row_image);
            convertView.setTag(holder);
        } else {
            holder = (MyWorkAdapter.ViewHolder) convertView.getTag();
        }

        // Setting the bitmap as a background stretches it to the view's bounds instead of
        // following the ImageView's scale type; a new drawable is built on every bind.
        holder.img_main.setBackground(new BitmapDrawable(activity.getResources(), photos.get(position)));
        return convertView;
    }
}

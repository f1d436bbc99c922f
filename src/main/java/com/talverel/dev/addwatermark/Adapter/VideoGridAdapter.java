/*
 * Shows video entries with thumbnails, names and mm:ss durations in an AdapterView, recycling row
 * views through a holder stored in the tag. Glide loads each thumbnail from the local path.
 * Tapping a row raises the static unabledelete flag and opens VideoViewActivity with the video
 * path and a false "isfrommain" extra, and formatTimeUnit turns the millisecond durations into the
 * displayed text.
 */
package com.talverel.dev.addwatermark.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ParseException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talverel.dev.addwatermark.R;
import com.talverel.dev.addwatermark.VideoData;
import com.talverel.dev.addwatermark.VideoViewActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VideoGridAdapter extends BaseAdapter {
    /**
     * Shared by reference with the caller; positions from the AdapterView index straight into it.
     */
    ArrayList<VideoData> videolist;
    private LayoutInflater infalter;
    private final Context mContext;
    /**
     * Set to 1 on every row tap before the player opens; nothing in this class sets it back.
     */
    public static int unabledelete;

    private class ViewHolder {
        ImageView ivVideoThumb;
        public TextView tvVideoName;
        public TextView fileduration;
    }

    public VideoGridAdapter(Context context, ArrayList<VideoData> videolist) {
        mContext = context;
        this.videolist = videolist;
        infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return videolist.size();
    }

    @Override
    public Object getItem(int i) {
        return videolist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = infalter.inflate(R.layout.row_collection, null);
            holder = new ViewHolder();

            holder.ivVideoThumb = (ImageView) convertView.findViewById(R.id.img_thumbnail);
            holder.tvVideoName = (TextView) convertView.findViewById(R.id.tv_videoName);
            holder.fileduration = (TextView) convertView.findViewById(R.id.fileduration);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Glide.with(mContext).load("file://" + videolist.get(position).videoPath).into(holder.ivVideoThumb);

        holder.tvVideoName.setText(videolist.get(position).videoName);
        holder.fileduration.setText("Duration - " + formatTimeUnit(videolist.get(position).duration));

        // A new listener is attached per bind with position captured as final, so a recycled row
        // launches the video it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unabledelete = 1;
                Intent i = new Intent(mContext, VideoViewActivity.class);
                // The path travels as an intent extra keyed "videourl", so the receiving screen
                // must read the same key.
                i.putExtra("videourl", videolist.get(position).videoPath);
                i.putExtra("isfrommain", false);
                mContext.startActivity(i);
            }
        });
        return convertView;
    }


    /**
     * Reads a named column from the cursor's current row; getColumnIndexOrThrow throws
     * IllegalArgumentException when the column is absent rather than returning -1.
     */
    private String getString(final Cursor cursor, final String columnName) {
        return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
    }

    @SuppressLint("NewApi")
    public static String formatTimeUnit(long millis) throws ParseException {

        // Whole minutes, then the seconds left over after them, each zero-padded to two digits:
        // 59999 ms truncates to "00:59", and 600000 ms gives "10:00".
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );

    }


}

/*
 * Backs a ListView of video files: each row shows a square thumbnail, the file name and an mm:ss
 * duration, and tapping a row stores the file's original path in a shared static and opens one of
 * two screens. A static flag on CreateMarkerActivity picks the target: when it is 1 the editor
 * opens and the flag resets, otherwise the marker picker opens and fromvideo is raised. filter
 * rebuilds the visible rows from a saved full copy and refreshes the view.
 */
package com.talverel.dev.addwatermark.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talverel.dev.addwatermark.AllListFile;
import com.talverel.dev.addwatermark.AppHelper;
import com.talverel.dev.addwatermark.CreateMarkerActivity;
import com.talverel.dev.addwatermark.R;
import com.talverel.dev.addwatermark.SelectMarkerActivity;
import com.talverel.dev.addwatermark.VideoEditorActivity;
import com.talverel.dev.addwatermark.util.AppFileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ListViewAdapter extends BaseAdapter {

    /**
     * Set to 1 when a row opens the marker picker; nothing in this class resets it, so it stays 1
     * unless other code clears it.
     */
    public static int fromvideo;

    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    /**
     * Rows currently shown; getCount, getItem and getView all read this list, so filter must
     * rebuild it before calling notifyDataSetChanged.
     */
    private ArrayList<AllListFile> arraylist;
    // Unfiltered copy of the list, used to rebuild arraylist when filtering
    private ArrayList<AllListFile> allfiles;

    public ListViewAdapter(Context context, List<AllListFile> files) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        // Both lists are new copies of files, so filter can clear arraylist without losing
        // entries, and later changes to the caller's list are not seen.
        this.arraylist = new ArrayList<AllListFile>();
        this.arraylist.addAll(files);
        this.allfiles = new ArrayList<AllListFile>(files);
    }

    public class ViewHolder {
        TextView name;
        TextView duration;
        RelativeLayout lnr_background;
        ImageView img_thumbnail;

    }

    @Override
    public int getCount() {
        return arraylist.size();
    }

    @Override
    public AllListFile getItem(int position) {
        return arraylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_all_list, null);
            holder.name = (TextView) view.findViewById(R.id.tv_movie);
            holder.img_thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
            holder.lnr_background = (RelativeLayout) view.findViewById(R.id.lnr_background);
            holder.duration = (TextView) view.findViewById(R.id.tv_duration);
            // Square thumbnail half the screen width on each side, e.g. 540 by 540 on a
            // 1080-pixel-wide screen; set only when the row is created because recycled rows keep
            // it.
            holder.img_thumbnail.setLayoutParams(new RelativeLayout.LayoutParams((AppFileUtils.getScreenWidth() / 2), (AppFileUtils.getScreenWidth() / 2)));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        try {
            holder.name.setText(arraylist.get(position).getFile_name());
            holder.duration.setText("Duration - " + formatTimeUnit(arraylist.get(position).getDuration()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The content path feeds the thumbnail load, while the original path is what a tap hands
        // on to the next screen.
        final String file_Content_path = arraylist.get(position).getFile_Content_path();
        final String origianl_path = arraylist.get(position).getFile_Original_path();

        Glide.with(mContext).load(file_Content_path).into(holder.img_thumbnail);


        // A new listener is attached on every bind with the paths captured as finals, so a
        // recycled row opens the file at its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CreateMarkerActivity.skipselect == 1) {
                    // The next screen receives the path only through this static, not through the
                    // intent, so it must be set before startActivity.
                    AppHelper.videopath = origianl_path;
                    Intent videoeditor = new Intent(mContext, VideoEditorActivity.class);
                    mContext.startActivity(videoeditor);
                    // Reset after launching, so the following tap goes to the marker picker unless
                    // the flag is raised again.
                    CreateMarkerActivity.skipselect = 0;
                } else {
                    AppHelper.videopath = origianl_path;
                    fromvideo = 1;
                    Intent addmarker = new Intent(mContext, SelectMarkerActivity.class);
                    mContext.startActivity(addmarker);
                }
            }
        });
        return view;
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds, dropping any remainder: 125000
     * ms gives 2 minutes and 125 - 120 = 5 seconds, printed "02:05". Minutes do not roll into
     * hours, so 3725000 ms prints "62:05".
     */
    public static String formatTimeUnit(long millis) throws ParseException {

        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))

        );
    }

    // Filters the list by file name
    public void filter(String charText) {
        // Lowercasing both sides with the default locale makes the match case-insensitive, e.g.
        // "Trip" matches "My_trip.mp4"; empty text restores the full list in its original order.
        charText = charText.toLowerCase(Locale.getDefault());
        arraylist.clear();
        if (charText.length() == 0) {
            arraylist.addAll(allfiles);
        } else {
            for (AllListFile file : allfiles) {
                if (file.getFile_name().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    arraylist.add(file);
                }
            }
        }
        notifyDataSetChanged();
    }

}
